package unnamed

/** From an attempt's input and result, the input of the next attempt, or null when no retry is due. */
fun interface RetryInputMapper<I, R> {
    fun nextInput(input: I, result: R): I?
}
