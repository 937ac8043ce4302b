package unnamed

/**
 * Cancel handler that passes the cancellation cause on to [handler].
 */
private class InvokeOnCancelHandler(private val handler: (Throwable?) -> Unit) : or() {
    /**
     * The cause may be null and is passed to handler as is.
     */
    override fun e(error: Throwable?) = handler(error)

    override fun toString() = "InvokeOnCancel[${handler.a()}@${b()}]"
}
