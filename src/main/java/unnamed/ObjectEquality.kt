package unnamed

/** Equality of two values that may be null. */
object ObjectEquality {
    @JvmStatic
    fun equal(first: Any?, second: Any?): Boolean = first == second
}

/** The same equality under the name other callers use. */
object ObjectUtils {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = ObjectEquality.equal(first, second)
}
