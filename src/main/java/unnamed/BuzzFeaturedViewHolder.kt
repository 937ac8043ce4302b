/*
 * Binds a Buzz viewable to a featured item view and forwards taps on the row to an optional
 * listener.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.buzz.list.row.featured.BuzzFeaturedItemView

/**
 * View holder for Buzz list featured items.
 */
class BuzzFeaturedViewHolder(
  view: BuzzFeaturedItemView,
  listener: BuzzFeaturedListener?
) : RecyclerView.ViewHolder(view) {

  private var viewable: BuzzViewable? = null

  init {
    // The listener is set once and reads whichever viewable was bound last, so a tap before the
    // first bind, or with no listener, does nothing.
    itemView.setOnClickListener {
      viewable?.let { viewable ->
        listener?.onViewableClick(viewable)
      }
    }
  }

  fun bind(viewable: BuzzViewable) {
    this.viewable = viewable

    (itemView as? BuzzFeaturedItemView)?.let {
      it.bindItem(viewable)
    }
  }
}
