/*
 * Four named choices for handling existing work; no behaviour is attached here.
 */
package unnamed

enum class ExistingWorkPolicy {
    REPLACE,

    KEEP,

    APPEND,

    APPEND_OR_REPLACE,
}
