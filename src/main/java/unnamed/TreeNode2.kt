package unnamed

/** A [TreeNode] that holds a key and a value, with its two children; its colour is the subclass's. */
abstract class TreeNode2<K, V>(
    override val key: K,
    override val value: V,
    override var left: TreeNode<K, V>,
    override val right: TreeNode<K, V>,
) : TreeNode<K, V> {
    /** A node like this one with the given parts, this node's own where one is null. */
    abstract fun copyWith(key: K?, value: V?, left: TreeNode<K, V>?, right: TreeNode<K, V>?): TreeNode2<K, V>
}
