package unnamed

/**
 * A coroutine that feeds its [channel][ChannelTask] and closes it when it finishes.
 */
internal class CoroutineChannel<E>(
    context: ExecutionContext,
    buffer: EventChannel<E>
) : ChannelTask<E>(context, buffer, true, true), ObservableCollection<E> {

    /**
     * Closes the channel with [cause]. If the channel could not be closed and the
     * cancellation was not handled, the exception is passed on to the context's handler.
     */
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // When close reports failure and nothing handled the cancellation, the cause goes to the
        // context's handler so it is not lost.
        if (!channel.close(cause) && !handled) {
            handleException(context, cause)
        }
    }

    /**
     * Closes the channel once the coroutine has completed normally.
     */
    override fun onCompleted(value: Unit) {
        channel.close()
    }

    override val isBufferOrderPreserved: Boolean
        get() {
            return super.isBufferOrderPreserved
        }
}
