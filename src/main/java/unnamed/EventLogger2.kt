/*
 * Extends BaseEventLogger with callbacks for messages, timeouts, failures carrying a throwable,
 * results and state reports.
 */
package unnamed

interface EventLogger2: BaseEventLogger {
    fun onMessage(text: String?, level: OperationType)

    fun onTimeout(limit: Long, message: String)

    fun onFailure(message: String, logLevel: DiagnosticChannel, th: Throwable)

    fun onResult(value: Any, compareRes: Long, resultState: Outcome.Completion)

    fun onState(inspector: Time)
}
