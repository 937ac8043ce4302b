/*
 * Supplies mention rows to a row-based list: each holder gets a newly built mention item view plus
 * this adapter's observer, and binding hands the row's view model to that holder. Clicks travel
 * back from the view through the holder to the AdapterObserver, tagged with the bound model.
 */
package com.elmemex.activityfeed.row.mention

import android.view.ViewGroup
import unnamed.ActivityFeedMentionItemViewModel
import unnamed.BaseRowAdapter

class ActivityFeedMentionAdapter(
    type: Int = 1295060,
    private val observer: AdapterObserver,
) : BaseRowAdapter<ActivityFeedMentionItemViewModel, ActivityFeedMentionViewHolder>(type) {

    /**
     * Observer-only form, needed because type comes before observer in the primary constructor.
     */
    constructor(observer: AdapterObserver) : this(observer = observer, type = 1295060)

    /*
     * Observer
     */

    interface AdapterObserver {
        fun onRowClick(viewable: ActivityFeedMentionItemViewModel)

        fun onMentionClick(viewable: ActivityFeedMentionItemViewModel, profileId: Int)

        fun onUrlClick(viewable: ActivityFeedMentionItemViewModel, url: String)
    }

    /*
     * Abstract implementation
     */

    override fun bindViewHolder(viewHolder: ActivityFeedMentionViewHolder, rowItem: ActivityFeedMentionItemViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): ActivityFeedMentionViewHolder {
        val itemView = ActivityFeedMentionItemView(parent.context)
        return ActivityFeedMentionViewHolder(itemView, observer)
    }
}
