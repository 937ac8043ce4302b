/*
 * Holds one mention row view and its bound view model, forwarding the view's callbacks to the
 * adapter observer with that model attached. It also supplies swipe state and a removability check
 * through SwipeableViewHolder.
 */
package com.elmemex.activityfeed.row.mention

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.ActivityFeedMentionItemViewModel
import unnamed.ClearOption
import unnamed.DiffItem
import unnamed.SwipeBackground
import unnamed.SwipeableViewHolder

class ActivityFeedMentionViewHolder(
    view: ActivityFeedMentionItemView,
    private val observer: ActivityFeedMentionAdapter.AdapterObserver,
) : RecyclerView.ViewHolder(view), SwipeableViewHolder {

    /*
     * Member Variable
     */

    override val swipeState = SwipeBackground.createDefault()

    /**
     * Null until bind; every callback checks it, so taps before the first bind do nothing.
     */
    private var viewable: ActivityFeedMentionItemViewModel? = null

    /**
     * False before bind or when the model's clearOption is CANNOT_REMOVE.
     */
    override val canRemove: Boolean
        get() = viewable.let { it != null && it.clearOption != ClearOption.CANNOT_REMOVE }

    override val currentViewable: DiffItem?
        get() = viewable

    /*
     * View Binding
     */

    init {
        // Taps on the row itself and taps on the message text both end in observer.onRowClick.
        itemView.setOnClickListener { view ->
            onItemClick(view)
        }

        (view as ActivityFeedMentionItemView).observer = object : ActivityFeedMentionItemView.ItemObserver {
            override fun onRowClick() {
                viewable?.let { observer.onRowClick(it) }
            }

            override fun onMentionClick(profileId: Int) {
                viewable?.let { observer.onMentionClick(it, profileId) }
            }

            override fun onUrlClick(url: String) {
                viewable?.let { observer.onUrlClick(it, url) }
            }
        }
    }

    /**
     * Stores the model before rendering, so later callbacks report this row's model after the
     * holder is reused.
     */
    fun bind(viewable: ActivityFeedMentionItemViewModel) {
        this.viewable = viewable
        (itemView as? ActivityFeedMentionItemView)?.accept(viewable)
    }

    /*
     * Event
     */

    private fun onItemClick(view: View) {
        viewable?.let { observer.onRowClick(it) }
    }
}
