/*
 * Lazily walks a file or directory tree as a Sequence. The iterator keeps a stack of per-directory
 * states: the top state hands out the next entry, a subdirectory under maxDepth gets its own state
 * pushed, and an exhausted state is popped. Top-down states yield a directory before its contents,
 * and bottom-up states yield it after them. Both kinds call onEnter first, where false skips the
 * directory. They call onFail when listing fails and onLeave when done.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.ArrayDeque

/**
 * Class to traverse a directory tree.
 *
 * @param start root file or directory to begin traversal from.
 * @param direction order in which parent-child relationship will be visited: [TreeTraversalOrder.TOP_DOWN] or [TreeTraversalOrder.BOTTOM_UP].
 * @param onEnter function to call for directory before traversing its children.
 * @param onLeave function to call for directory after traversing its children.
 * @param onFail function to call if directory can not be read and skipped. Exception parameter describes problem.
 * @param maxDepth maximum depth of directory hierarchy to traverse. [Int.MAX_VALUE] means all.
 */
class FileTreeWalker(
    private val start: File,
    private val direction: TreeTraversalOrder = TreeTraversalOrder.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Int.MAX_VALUE) : Sequence<File> {

    /**
     * Walks with no enter, leave or fail callbacks and with unlimited depth.
     */
    constructor(start: File, direction: TreeTraversalOrder) : this(start, direction, null, null, null)

    private abstract class WalkState(val root: File) {
        abstract fun nextFile(): File?
    }

    private abstract class DirectoryWalkState(rootDir: File) : WalkState(rootDir)

    /**
     * Yields a non-directory start exactly once, then null.
     */
    private class SingleFileState(rootFile: File) : WalkState(rootFile) {
        private var visited = false
        override fun nextFile(): File? {
            return if (visited) {
                null
            } else {
                visited = true
                root
            }
        }
    }

    /**
     * Yields the children first and the directory itself last. For example, if listFiles gives f
     * before subdirectory d, and d holds g, directory a gives f, g, d, a.
     */
    private inner class BottomUpState(rootDir: File) : DirectoryWalkState(rootDir) {
        private var rootVisited = false
        private var children: Array<File>? = null
        private var childIndex = 0
        private var failed = false

        override fun nextFile(): File? {
            if (!failed && children == null) {
                // A false from onEnter ends this directory without yielding it or calling onLeave.
                if (onEnter?.invoke(root) == false) {
                    return null
                }

                children = root.listFiles()
                if (children == null) {
                    // Setting failed stops a relisting on later calls, and the directory itself is
                    // still yielded, with no children.
                    onFail?.invoke(root, NamedFile(root, null, "Cannot list files in a directory"))
                    failed = true
                }
            }

            if (children != null && childIndex < children?.size!!) {
                return children!![childIndex++]
            }

            return if (!rootVisited) {
                rootVisited = true
                root
            } else {
                onLeave?.invoke(root)
                null
            }
        }
    }

    /**
     * Yields the directory first, then its children, so the same tree gives a, f, d, g.
     */
    private inner class TopDownState(rootDir: File) : DirectoryWalkState(rootDir) {
        private var visited = false
        private var children: Array<File>? = null
        private var childIndex = 0

        override fun nextFile(): File? {
            if (!visited) {
                return if (onEnter?.invoke(root) != false) {
                    visited = true
                    root
                } else {
                    null
                }
            }

            val c = children
            if (c == null) {
                // An unreadable directory reports through onFail, then finishes with onLeave like
                // an empty one.
                children = root.listFiles()
                if (children == null) {
                    onFail?.invoke(root, NamedFile(root, null, "Cannot list files in a directory"))
                }

                if (children != null && children!!.isNotEmpty()) {
                    return children!![childIndex++]
                }

                onLeave?.invoke(root)
                return null
            }

            if (childIndex < c.size) {
                return c[childIndex++]
            } else {
                onLeave?.invoke(root)
                return null
            }
        }
    }


    private inner class WalkIterator : AbstractIterator<File>() {

        /**
         * A start that is neither a directory nor a file yields an empty sequence.
         */
        private val stack = ArrayDeque<WalkState>().apply {
            if (start.isDirectory) {
                push(createState(start))
            } else if (start.isFile) {
                push(SingleFileState(start))
            } else {
                done()
            }
        }

        override fun computeNext() {
            val next = findNextFile()
            if (next != null) {
                setNext(next)
            } else {
                done()
            }
        }

        private fun createState(file: File): DirectoryWalkState {
            return when (direction) {
                TreeTraversalOrder.TOP_DOWN -> TopDownState(file)
                TreeTraversalOrder.BOTTOM_UP -> BottomUpState(file)
            }
        }

        private fun findNextFile(): File? {
            while (true) {
                val topState = stack.peek()

                val file = if (topState == null) {
                    break
                } else {
                    topState.nextFile()
                }

                if (file == null) {
                    // A finished state is popped so its parent state resumes from its own
                    // childIndex.
                    stack.pop()
                } else {
                    // A state's own root is returned rather than pushed again. Once the stack size
                    // reaches maxDepth, directories come back as plain entries, so maxDepth 1
                    // gives the start plus its direct children.
                    if (file == topState?.root || !file.isDirectory || stack.size >= maxDepth) {
                        return file
                    } else {
                        stack.push(createState(file))
                    }
                }
            }

            return null
        }
    }

    /**
     * Each iterator starts a new walk from start, so the sequence can be iterated more than once.
     */
    override fun iterator(): Iterator<File> = WalkIterator()
}
