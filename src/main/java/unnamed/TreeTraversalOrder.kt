/*
 * Names two traversal directions: top down and bottom up.
 */
package unnamed

enum class TreeTraversalOrder {
    TOP_DOWN, BOTTOM_UP
}
