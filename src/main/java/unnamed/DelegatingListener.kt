/*
 * Relays change notifications, with sender and type unchanged, to a dispatcher set after
 * construction.
 */
package unnamed

/**
 * Forwards change events to [delegate].
 */
class DelegatingListener<E> : ChangeListener {
    /**
     * Assign before onChanged runs, since reading it earlier throws.
     */
    lateinit var delegate: ChangeDispatcher<ValueHolder<out E>>
    override fun onChanged(sender: ObservableSource<*>?, type: Int) {
        delegate.dispatch(sender, type)
    }
}
