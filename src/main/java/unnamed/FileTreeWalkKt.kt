package unnamed

import java.io.File

/**
 * Gets a walk over this file tree in the specified [direction].
 */
fun File.walkWithDirection(direction: TreeTraversalOrder): FileTreeWalker = FileTreeWalker(this, direction)

/**
 * Gets a walk over this file tree in bottom-up order.
 */
fun File.walkBottomUp(): FileTreeWalker = walkWithDirection(TreeTraversalOrder.BOTTOM_UP)
