package unnamed

/** A node of a red-black tree: its key and value, its two children, its colour and the size of its subtree. */
interface TreeNode<K, V> {
    val key: K
    val value: V
    val left: TreeNode<K, V>
    val right: TreeNode<K, V>
    val color: Color
    val isRed: Boolean
    fun size(): Int

    /** The colour of a node. */
    enum class Color { RED, BLACK }
}
