/*
 * Lazily skips the first count elements of a wrapped sequence, each iterator doing its own skip on
 * its first hasNext or next call; repeated drops fold into a single count.
 */
package unnamed

class DropSequence<T>(
        private val sequence: Sequence<T>,
        private val count: Int) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val iterator = sequence.iterator()
            var remaining = count

            /**
             * After the first pass remaining is zero, so later calls skip nothing; a source
             * shorter than count just ends empty.
             */
            private fun skip() {
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next()
                    remaining--
                }
            }

            override fun next(): T {
                skip()
                return iterator.next()
            }

            override fun hasNext(): Boolean {
                skip()
                return iterator.hasNext()
            }
        }
    }

    /**
     * Example: drop(3) on a drop of 2 gives one drop of 5 over the source.
     */
    override fun drop(page: Int): Sequence<T> {
        val pageCount = count + page
        // A negative sum means the count overflowed, so wrap this sequence instead of merging the counts
        return if (pageCount < 0) {
            DropSequence(this, page)
        } else {
            DropSequence(sequence, pageCount)
        }
    }
}
