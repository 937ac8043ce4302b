package unnamed

/** The outcome of a call to an API: whether it succeeded. */
interface ApiResult {
    fun isSuccess(): Boolean
}
