package unnamed

/** Checks values: whether one matches, whether it is accepted, and the checker's place among others. */
interface ValueChecker {
    fun matches(input: Any?): Boolean

    fun accepts(input: Any?): Boolean

    fun getOrder(): Int
}
