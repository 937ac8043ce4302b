package unnamed

/**
 * A function that knows its number of parameters.
 */
interface ArityAware<out R> : Function<R> {
    /**
     * Number of parameters taken, for example 2 for a function of (Int, Int).
     */
    val arity: Int
}
