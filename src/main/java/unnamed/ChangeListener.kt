package unnamed

/** Told when an observable source changes ([type] says what changed). */
interface ChangeListener {
    fun onChanged(sender: ObservableSource<*>?, type: Int)
}

/** Passes a change of a source on to the listeners of the values it holds. */
interface ChangeDispatcher<T> {
    fun dispatch(sender: ObservableSource<*>?, type: Int)
}

/** A source whose changes [ChangeListener]s hear. */
interface ObservableSource<T>

/** Holds a value of type [E]. */
interface ValueHolder<E>
