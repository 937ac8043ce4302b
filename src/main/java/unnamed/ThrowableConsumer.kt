package unnamed

/**
 * Can be passed wherever a (Throwable) -> Unit function is expected.
 */
abstract class ThrowableConsumer : hy1(), (Throwable) -> Unit {
    /**
     * Handles the given throwable
     */
    abstract fun accept(throwable: Throwable)
}
