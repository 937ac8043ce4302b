package unnamed

/**
 * Handles exceptions suppressed by addSuppressedException.
 */
object SuppressedExceptionHandler {
    /**
     * The one shared suppressor used by every addSuppressedException call.
     */
    @JvmField
    val suppressor: Suppressor = DefaultSuppressor()
}
