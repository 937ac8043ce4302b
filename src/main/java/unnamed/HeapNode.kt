package unnamed

/** An element of a [ThreadSafeHeap]: the heap it is in (null when in none) and its index there. */
interface HeapNode {
    var heap: ThreadSafeHeap<*>?
    var index: Int
}
