/*
 * A binary min-heap stored in a growable array. Each node records its owning heap and its array
 * index, so it can be removed without a search. add, poll, remove and peekSafe lock on the heap
 * itself; the other public helpers take no lock and expect the caller to hold it. The size lives
 * in a volatile field updated atomically, so size and isEmpty can be read without the lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThreadSafeHeap<T>
        where T : HeapNode, T : Comparable<T> {
    /**
     * Created with room for four nodes on the first add.
     */
    private var heap: Array<T?>? = null

    @Volatile
    private var _size = 0

    /**
     * Returns `true` if this heap contains no elements.
     */
    fun isEmpty(): Boolean = size() == 0

    /**
     * Returns the first element in this heap without removing it.
     */
    fun peek(): T? {
        // Index 0 holds the smallest node. The slot is nulled on the last removal, so an empty
        // heap returns null. No locking; peekSafe adds it.
        return heap?.get(0)
    }

    fun peekSafe(): T? {
        return synchronized(this) { peek() }
    }

    /**
     * Removes and returns the first element in this heap or returns `null` if it is empty.
     */
    fun poll(): T? {
        return synchronized(this) {
            if (size() > 0) removeAtSync(0) else null
        }
    }

    fun size(): Int = SIZE_UPDATER.get(this)

    fun setSize(value: Int) {
        SIZE_UPDATER.set(this, value)
    }

    /**
     * Puts an element into this heap.
     */
    fun add(eu: T) {
        synchronized(this) {
            // remove treats a non-null heap reference as proof that the node is present.
            eu.heap = this
            val heap = ensureCapacity()
            val i = size()
            setSize(i + 1)
            heap[i] = eu
            eu.index = i
            // Moves the new node up while it is smaller than its parent.
            siftUp(i)
        }
    }

    fun ensureCapacity(): Array<T?> {
        val a = heap
        if (a == null) {
            @Suppress("UNCHECKED_CAST")
            val aNew = arrayOfNulls<HeapNode>(4) as Array<T?>
            heap = aNew
            return aNew
        }
        // Doubles the capacity when the array is full; for example, a full array of 4 grows to 8.
        if (size() >= a.size) {
            val aNew = a.copyOf(size() * 2)
            heap = aNew
            return aNew
        }
        return a
    }

    /**
     * Removes element from this heap.
     */
    fun remove(eu: T): Boolean {
        return synchronized(this) {
            // A node whose heap is null is in no heap, so nothing is removed.
            if (eu.heap == null) {
                false
            } else {
                removeAtSync(eu.index)
                true
            }
        }
    }

    fun removeAtSync(index: Int): T {
        val a = heap!!
        // Decrementing first makes size() index the last occupied slot. That element is swapped
        // into the removed position, and the slot is cleared below.
        setSize(size() - 1)
        if (index < size()) {
            swap(index, size())
            // The parent index; for example, index 5 has parent 2.
            val j = (index - 1) / 2
            // The moved-in last element may be smaller than that parent, in which case it must go
            // up instead of down.
            if (index > 0 && a[index]!! < a[j]!!) {
                swap(index, j)
                siftUp(j)
            } else {
                siftDown(index)
            }
        }
        // After the swap, the removed node sits in the old last slot. It is detached by clearing
        // its heap and setting its index to -1.
        val eu: T = a[size()]!!
        eu.heap = null
        eu.index = -1
        a[size()] = null
        return eu
    }

    fun siftUp(index: Int) {
        val a = heap!!
        var i = index
        while (true) {
            val j = (i - 1) / 2
            // Stops at the root or once the parent is no larger.
            if (i <= 0 || a[j]!! <= a[i]!!) break
            swap(i, j)
            i = j
        }
    }

    fun siftDown(index: Int) {
        val a = heap!!
        var i = index
        while (true) {
            // The left child; for example, node 2 has children 5 and 6, and the smaller of the two
            // is chosen.
            var j = 2 * i + 1
            if (j >= size()) break
            if (j + 1 < size() && a[j + 1]!! < a[j]!!) j++
            if (a[i]!! <= a[j]!!) break
            swap(i, j)
            i = j
        }
    }

    /**
     * Keeps each node's stored index equal to its array position.
     */
    fun swap(i: Int, j: Int) {
        val a = heap!!
        val nodeAtJ: T = a[j]!!
        val nodeAtI: T = a[i]!!
        a[i] = nodeAtJ
        a[j] = nodeAtI
        nodeAtJ.index = i
        nodeAtI.index = j
    }

    companion object {
        private val SIZE_UPDATER: AtomicIntegerFieldUpdater<ThreadSafeHeap<*>> =
            AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap::class.java, "_size")
    }
}
