package unnamed

/** Checks of a state that must hold, for the Java classes here. */
object Checks {
    /** Throws [IllegalStateException] when [expression] is false. */
    @JvmStatic
    fun checkState(expression: Boolean) {
        check(expression)
    }
}
