/*
 * A terminal nested node whose enabled flag comes only from its ancestors. It counts as enabled
 * when any ancestor reached through NestedParent links is enabled, and this is checked once, at
 * construction.
 */
package unnamed

open class NestedEnabledNode(
    publicly: Job
) : NestedNode(true), ScopedJob {
    private val hasEnabledAncestor: Boolean

    init {
        attachJob(publicly)
        hasEnabledAncestor = computeHasEnabledAncestor()
    }

    private fun computeHasEnabledAncestor(): Boolean {
        var handle: NestedParent? = parent as? NestedParent
        while (handle != null) {
            if (handle.node.isEnabled) {
                return true
            }
            // The walk stops at the first parent that is not a NestedParent.
            handle = handle.node.parent as? NestedParent
        }
        return false
    }

    override val isEnabled: Boolean
        get() = hasEnabledAncestor

    override val isTerminal: Boolean
        get() = true
}
