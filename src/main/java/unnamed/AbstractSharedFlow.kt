package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
internal abstract class AbstractSharedFlow<S : SharedFlowSlot<*>> {
    var slots: Array<S?>? = null // allocated when needed
        private set

    @JvmField
    var slotCount = 0 // number of allocated (!free) slots

    @JvmField
    var nextIndex = 0 // index at which the search for a free slot starts

    protected abstract fun newSlotArray(size: Int): Array<S?>

    protected abstract fun newSlot(): S

    fun allocateSlot(): S {
        synchronized(this) {
            val slots = slots.let {
                if (it == null) {
                    // Capacity starts at 2 and doubles when every slot is taken: 2, 4, 8.
                    newSlotArray(2).also { slots = it }
                } else if (slotCount >= it.size) {
                    it.copyOf(2 * it.size).also { slots = it }
                } else {
                    it
                }
            }
            var index = nextIndex
            var slot: S
            // Scans circularly from nextIndex, creating missing slots lazily, until one is
            // acquired.
            while (true) {
                slot = slots.get(index) ?: newSlot().also { slots.set(index, it) }
                index++
                if (index >= slots.size) index = 0
                if ((slot as SharedFlowSlot<Any>).tryAcquire(this)) break // break when found and acquired free slot
            }
            nextIndex = index
            slotCount++
            return slot
        }
    }

    fun freeSlot(slot: S) {
        val steps: Array<Continuation<Unit>?>
        synchronized(this) {
            slotCount--
            if (slotCount == 0) nextIndex = 0 // reset the search index when no slots are in use
            steps = (slot as SharedFlowSlot<Any>).createSteps(this)
        }
        // Continuations resume outside the lock, so resumed code never runs while holding it.
        for (cont in steps) {
            cont?.resumeWith(Result.success(Unit))
        }
    }
}
