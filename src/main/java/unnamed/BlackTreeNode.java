/*
 * A tree node that always reports black and computes its subtree size once, caching it for later
 * calls.
 */
package unnamed;

public class BlackTreeNode<K, V> extends TreeNode2<K, V> {
    /**
     * -1 means the size is not yet computed; size() fills it in on its first call.
     */
    public int size = -1;

    public BlackTreeNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    public TreeNode2<K, V> copyWith(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        // A null argument keeps this node's existing part, so null can't be used to clear a key,
        // value or child.
        K newKey = key == null ? this.getKey() : key;
        V newValue = value == null ? this.getValue() : value;
        TreeNode<K, V> newLeft = left == null ? this.getLeft() : left;
        TreeNode<K, V> newRight = right == null ? this.getRight() : right;

        return new BlackTreeNode<>(newKey, newValue, newLeft, newRight);
    }

    @Override
    public TreeNode.Color getColor() {
        return TreeNode.Color.BLACK;
    }

    @Override
    public boolean isRed() {
        return false;
    }

    @Override
    public int size() {
        if (this.size == -1) {
            // Example: children of sizes 2 and 0 cache 3. Both children must be non-null here.
            this.size = this.getLeft().size() + 1 + this.getRight().size();
        }
        return this.size;
    }

    @Override
    public void setLeft(TreeNode<K, V> left) {
        // Once the size is cached, a new left child would make it stale, so the change is refused.
        if (this.size != -1) {
            throw new IllegalStateException("Can't set left after using size");
        }
        super.setLeft(left);
    }
}
