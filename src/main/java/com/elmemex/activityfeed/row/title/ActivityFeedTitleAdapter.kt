/*
 * Supplies header rows for the activity feed list: each holder gets a new title item view and this
 * adapter's observer, and binding passes the row's view model to the holder. The only callback is
 * a clear tap, reported with the bound model.
 */
package com.elmemex.activityfeed.row.title

import android.view.ViewGroup
import unnamed.ActivityFeedTitleItemViewModel
import unnamed.BaseRowAdapter

class ActivityFeedTitleAdapter(
    type: Int = 5023212,
    private val observer: AdapterObserver,
) : BaseRowAdapter<ActivityFeedTitleItemViewModel, ActivityFeedTitleViewHolder>(type) {

    constructor(observer: AdapterObserver) : this(observer = observer, type = 5023212)

    /*
     * Observer
     */

    interface AdapterObserver {
        fun onClearClick(viewable: ActivityFeedTitleItemViewModel)
    }

    /*
     * Abstract implementation
     */

    override fun bindViewHolder(viewHolder: ActivityFeedTitleViewHolder, rowItem: ActivityFeedTitleItemViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): ActivityFeedTitleViewHolder {
        val itemView = ActivityFeedTitleItemView(parent.context)
        return ActivityFeedTitleViewHolder(itemView, observer)
    }
}
