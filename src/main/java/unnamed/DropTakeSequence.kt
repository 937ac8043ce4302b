package unnamed

/** A sequence that merges a further drop into itself instead of wrapping itself again. */
interface DropTakeSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
