/*
 * Declares six constant channels with no fields or behavior.
 */
package unnamed

enum class DiagnosticChannel {
    NETWORK,
    SOURCE,
    CONSOLE,
    LOGGER,
    AGENT,
    WEBVIEW
}
