package unnamed

/**
 * Returns a sequence from the given iterator.
 *
 * The returned sequence is constrained to be iterated only once.
 */
public fun <T> Iterator<T>.asSequence(): ItemSource<T> = object : ItemSource<T> {
    // Every call returns the same iterator, so a second pass would resume where the first stopped;
    // constrainOnce wraps it for single use.
    override fun iterator(): Iterator<T> = this@asSequence
}.constrainOnce()

/**
 * Wraps this sequence, so it could be iterated only once.
 *
 * This is necessary if the sequence source is not stateless,
 * as most of the [ItemSource] implementations are.
 */
public fun <T> ItemSource<T>.constrainOnce(): ItemSource<T> = if (this is ConsumableSequence<*>) this else ConsumableSequence(this)

/**
 * Returns a sequence which invokes the function to calculate the next value on each iteration until the function returns `null`.
 *
 * @param nextFunction functions that takes the current value and returns the next.
 */
public fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): ItemSource<T>
        = if (seed == null) EmptySequence else GeneratorSequence({ seed }, nextFunction)
