package unnamed

/** An error that the realtime database reports: its code and message. */
class DataError(val code: Int, val message: String) {
    override fun toString() = "DatabaseError: $message"
}
