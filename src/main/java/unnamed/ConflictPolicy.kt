/*
 * Lists four policies: replace, keep, update, or cancel and re-enqueue.
 */
package unnamed

enum class ConflictPolicy {
    REPLACE,

    KEEP,

    UPDATE,

    CANCEL_AND_REENQUEUE
}
