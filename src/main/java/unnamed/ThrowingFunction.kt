package unnamed

/** A function of one input that may fail with an [E]. */
fun interface ThrowingFunction<I, R, E : Throwable> {
    fun apply(input: I): R
}
