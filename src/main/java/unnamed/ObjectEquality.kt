package unnamed

/** Equality of two values that may be null. */
object ObjectEquality {
    @JvmStatic
    fun equal(first: Any?, second: Any?): Boolean = first == second
}
