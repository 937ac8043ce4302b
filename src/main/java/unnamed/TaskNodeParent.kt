package unnamed

/** The parent of a [TaskNode], told when the node is cancelled. */
interface TaskNodeParent {
    fun onNodeCancelled(node: TaskNode)
}
