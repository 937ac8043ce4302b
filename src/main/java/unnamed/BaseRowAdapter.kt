package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A row delegate of [RowDelegateAdapter]: creates and binds the view holders of the rows whose
 * view type is [viewType]. Subclasses name the two steps in several ways; the adapter calls
 * [onCreateViewHolder] and [onBindViewHolder], and each other name is a default that the chain
 * reaches, so a subclass overrides whichever name it uses.
 */
abstract class BaseRowAdapter<Item, VH : RecyclerView.ViewHolder>(val viewType: Int) {

    fun viewType(): Int = viewType

    open fun onCreateViewHolder(parent: ViewGroup): VH = createViewHolder(parent)
    open fun createViewHolder(parent: ViewGroup): VH = onCreateRow(parent)
    open fun onCreateRow(parent: ViewGroup): VH = createHolder(parent)
    open fun createHolder(parent: ViewGroup): VH = onCreateItemViewHolder(parent)
    open fun onCreateItemViewHolder(parent: ViewGroup): VH =
        throw UnsupportedOperationException("${javaClass.name} creates no view holder")

    open fun onBindViewHolder(viewHolder: VH, rowItem: Item) = bindViewHolder(viewHolder, rowItem)
    open fun bindViewHolder(viewHolder: VH, rowItem: Item) = bind(viewHolder, rowItem)
    open fun bind(viewHolder: VH, rowItem: Item) = onBindRow(viewHolder, rowItem)
    open fun onBindRow(viewHolder: VH, rowItem: Item) = bindRow(viewHolder, rowItem)
    open fun bindRow(viewHolder: VH, rowItem: Item) = onBindItem(viewHolder, rowItem)
    open fun onBindItem(viewHolder: VH, rowItem: Item) = bindView(viewHolder, rowItem)
    open fun bindView(viewHolder: VH, rowItem: Item): Unit =
        throw UnsupportedOperationException("${javaClass.name} binds no row")

    @Suppress("UNCHECKED_CAST")
    internal fun bindRowItem(viewHolder: RecyclerView.ViewHolder, rowItem: Any?) =
        onBindViewHolder(viewHolder as VH, rowItem as Item)
}
