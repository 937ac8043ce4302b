/*
 * Passes an uncaught exception to every handler from Handlers.handlers(), reporting any handler
 * failure combined with the original, then attaches context details and reports the original.
 */
package unnamed

internal fun handleUncaughtException(context: ExecutionContext, exception: Throwable) {
    for (hdl in Handlers.handlers()) {
        try {
            hdl.handle(context, exception)
        } catch (t: Throwable) {
            Handlers.report(combineExceptions(exception, t))
        }
    }

    try {
        addSuppressedException(exception, CoroutineInfo(context))
    } catch (e: Throwable) { }

    Handlers.report(exception)
}
