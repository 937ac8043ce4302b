/*
 * Keeps the bound header model and reports the view's clear taps to the adapter observer with that
 * model; taps before the first bind are ignored.
 */
package com.elmemex.activityfeed.row.title

import androidx.recyclerview.widget.RecyclerView
import unnamed.ActivityFeedTitleItemViewModel

class ActivityFeedTitleViewHolder(
    view: ActivityFeedTitleItemView,
    private val observer: ActivityFeedTitleAdapter.AdapterObserver,
) : RecyclerView.ViewHolder(view) {

    /*
     * Member Variable
     */

    private var viewable: ActivityFeedTitleItemViewModel? = null

    /*
     * View Binding
     */

    init {
        (view as ActivityFeedTitleItemView).observer = object : ActivityFeedTitleItemView.ItemObserver {
            override fun onClearClick() {
                viewable?.let { observer.onClearClick(it) }
            }
        }
    }

    /**
     * Stores the model first, so a later clear tap reports the row currently shown.
     */
    fun bind(viewable: ActivityFeedTitleItemViewModel) {
        this.viewable = viewable
        (itemView as? ActivityFeedTitleItemView)?.accept(viewable)
    }
}
