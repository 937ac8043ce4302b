/*
 * Lazily yields only the items of the wrapped source whose predicate result equals sendWhen, so
 * one class can either keep or drop matches. Each iterator looks one item ahead and holds it in
 * nextItem until next() hands it out.
 */
package unnamed

internal class FilteredSequence<T>(
    private val sequence: ItemSource<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Boolean
) : ItemSource<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()

        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()

            val result = nextItem
            nextItem = null
            // Resetting to unknown makes the following hasNext or next search again, so calling
            // hasNext several times never skips an item.
            nextState = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
