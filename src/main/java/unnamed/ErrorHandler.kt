package unnamed

/**
 * A top level error handler.
 */
abstract class ErrorHandler : (Throwable) -> Unit {

  /**
   * Handle the given [throwable] for an error that occurred in the application.
   *
   * @param throwable The error to handle.
   */
  abstract fun handleError(throwable: Throwable)
}
