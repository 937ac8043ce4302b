package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.lifetimepoints.history.row.cheers.MyCheersListItemView

/** Holds a cheer row of the user's own pin history; its photo opens the sender's profile, its options the privacy sheet. */
class MyCheersViewHolder(view: MyCheersListItemView, observer: ItemListener) : RecyclerView.ViewHolder(view) {

    private var viewable: Item? = null

    init {
        view.observer = object : PublicCheersListItemObserver {
            override fun onAddClick() { viewable?.let { observer.onAdded(it) } }
            override fun onRemoveClick() { viewable?.let { observer.onClickPrivacy(it) } }
        }
    }

    fun bind(viewable: Item) {
        this.viewable = viewable
        (itemView as? MyCheersListItemView)?.bind(viewable)
    }
}
