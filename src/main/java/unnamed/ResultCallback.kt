package unnamed

/** Told of a failure: its error code and the kind of failure. */
interface ResultCallback {
    fun onError(code: Int, reason: Int)
}
