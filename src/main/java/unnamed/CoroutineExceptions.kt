/*
 * Wraps failures of plugin instantiation into ExceptionResult values instead of letting them
 * propagate.
 */
package unnamed

private val DEBUG = true

internal fun isExceptionResult(v: CoroutineResult): Boolean = v.result is ExceptionResult

internal fun createException(result: Throwable? = null, message: String? = null): ExceptionResult {
    // With DEBUG true this always returns, so the throwing path below is never taken.
    if(DEBUG) return ExceptionResult(result, message)
    if(result == null) missingException()
    throw result
}

fun missingException(): Nothing =
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
            "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )

internal fun PluginDescriptor.invokeSafely(arg: List<PluginDescriptor>): CoroutineResult = try {
    instantiate(arg)
} catch (throwable: Throwable) {
    // Any Throwable, including errors, becomes an ExceptionResult whose message is the plugin's
    // name.
    createException(throwable, name)
}
