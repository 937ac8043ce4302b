/*
 * Holds one cheers row view and sends its add and remove clicks to an optional subscription
 * listener, along with the item bound most recently.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.history.row.PublicCheersListItemView

class PublicCheersViewHolder(
    cheersListItemView: PublicCheersListItemView,
    listener: SubscriptionListener?
) : RecyclerView.ViewHolder(cheersListItemView) {

    /**
     * Stays null until bind runs, so a click before the first bind is ignored.
     */
    private var viewable: CheersListItem? = null

    init {
        cheersListItemView.observer = object : CheersObserver {
            override fun onAddClick() {
                // Copied to a local so the null check and the listener call see the same item.
                val viewable = viewable
                if (viewable != null) listener?.addListener(viewable)
            }

            override fun onRemoveClick() {
                val viewable = viewable
                if (viewable != null) listener?.removeListener(viewable)
            }
        }
    }

    /**
     * Stores the item first so that later clicks refer to it, then fills the view.
     */
    fun bind(viewable: CheersListItem) {
        this.viewable = viewable

        val itemView = itemView
        if (itemView is PublicCheersListItemView) {
            itemView.bindViewable(viewable)
        }
    }
}
