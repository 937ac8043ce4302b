/*
 * Row delegates must be registered before rows of their view type are created or bound. setItems
 * computes the diff on the calling thread, swaps in a copy of the list, dispatches the changes and
 * then calls back. Creating and binding a row both look up the delegate by view type.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView adapter of the list screens: shows a list of [ViewItem]s, each through the
 * [BaseRowAdapter] registered for its view type. A new list is diffed against the shown one with
 * the items' identity and content checks, so only the rows that changed are rebound.
 */
class RowDelegateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This map is keyed by each delegate's viewType, so there is one delegate per type and a later
     * registration for the same type replaces the earlier one.
     */
    private val delegates = mutableMapOf<Int, BaseRowAdapter<*, *>>()

    var items: List<ViewItem> = emptyList()
        private set

    fun addDelegate(delegate: BaseRowAdapter<*, *>): RowDelegateAdapter {
        delegates[delegate.viewType] = delegate
        return this
    }

    fun addRowDelegate(delegate: BaseRowAdapter<*, *>) = addDelegate(delegate)
    fun addAdapter(delegate: BaseRowAdapter<*, *>) = addDelegate(delegate)
    fun add(delegate: BaseRowAdapter<*, *>) = addDelegate(delegate)
    operator fun plusAssign(delegate: BaseRowAdapter<*, *>) {
        addDelegate(delegate)
    }

    /** Shows [newItems], then runs [onCommitted] once the adapter holds them. */
    @JvmOverloads
    fun setItems(newItems: List<ViewItem>, onCommitted: (() -> Unit)? = null) {
        val oldItems = items
        // calculateDiff runs synchronously on the caller's thread, so a long list costs that time
        // before anything changes on screen.
        val update = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val old = oldItems[oldPosition]
                val new = newItems[newPosition]
                // Rows of different view types never count as the same item, whatever isSameItem
                // answers. A row that changes type is therefore removed and inserted rather than
                // rebound by another delegate.
                return old.viewType == new.viewType && old.isSameItem(new)
            }
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].isSameContent(newItems[newPosition])
        })
        // The list must be swapped in before the dispatch, because the notifications make
        // RecyclerView read getItemCount and bind against items. The copy keeps later changes to
        // the caller's list out of the adapter.
        items = newItems.toList()
        update.dispatchUpdatesTo(this)
        // The callback runs right after the changes are dispatched, on the same thread.
        onCommitted?.invoke()
    }

    @JvmOverloads
    fun submitItems(newItems: List<ViewItem>, onCommitted: (() -> Unit)? = null) = setItems(newItems, onCommitted)
    fun submitRows(newItems: List<ViewItem>, onCommitted: (() -> Unit)? = null) = setItems(newItems, onCommitted)
    fun submitList(newItems: List<ViewItem>, onCommitted: (() -> Unit)? = null) = setItems(newItems, onCommitted)
    fun submit(newItems: List<ViewItem>, onCommitted: (() -> Unit)? = null) = setItems(newItems, onCommitted)

    fun viewTypeAt(position: Int): Int = items[position].viewType

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = viewTypeAt(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateFor(viewType).onCreateViewHolder(parent)

    /**
     * The delegate is chosen by the type the holder was created for, the one whose holder it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegateFor(holder.itemViewType).bindRowItem(holder, items[position])

    /**
     * A type with no registered delegate fails here. For example, a row with viewType 9000 and no
     * delegate for 9000 throws when its holder is created.
     */
    private fun delegateFor(viewType: Int): BaseRowAdapter<*, *> =
        delegates[viewType] ?: throw IllegalStateException("No row delegate for view type $viewType")
}
