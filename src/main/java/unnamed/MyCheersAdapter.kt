/*
 * Adapter that creates a MyCheersListItemView for each holder and binds each Item to it, giving
 * every holder the same observer.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.pin.lifetimepoints.history.row.cheers.MyCheersListItemView

class MyCheersAdapter(
    id: Int = 1,
    private val observer: ItemListener
) : BaseRowAdapter<Item, MyCheersViewHolder>(id) {

    /**
     * Lets callers pass only the listener, so id keeps its default of 1.
     */
    constructor(listener: ItemListener) : this(observer = listener)

    override fun createViewHolder(parent: ViewGroup): MyCheersViewHolder {
        val context = parent.context
        val view = MyCheersListItemView(context)
        return MyCheersViewHolder(view, observer)
    }

    override fun bindViewHolder(viewHolder: MyCheersViewHolder, rowItem: Item) {
        viewHolder.bind(rowItem)
    }
}
