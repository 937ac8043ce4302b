/*
 * Wraps an AnnouncementItemView, remembers the last bound item, and turns the view's URL taps into
 * onLinkClicked calls that carry that item.
 */
package com.elmemex.activityfeed.row.announcement

import androidx.recyclerview.widget.RecyclerView
import unnamed.TitledItem3

class AnnouncementViewHolder(announcementItemView :AnnouncementItemView,
                             val listener :AnnouncementAdapter.AnnouncementClickListener?) : RecyclerView.ViewHolder(announcementItemView) {

    //region Properties

    private var viewable :TitledItem3? = null

    //endregion

    //region init

    init {
        // Registered once, but it reads viewable at tap time, so a recycled holder reports the
        // item from its latest bind, and taps before any bind are ignored.
        announcementItemView.observer = object: AnnouncementItemView.UrlObserver {
            override fun onUrlClicked(url: String) {
                viewable?.let { listener?.onLinkClicked(it, url) }
            }
        }
    }

    //endregion

    //region Public

    fun bind(viewable: TitledItem3) {
        val itemView = itemView

        if (itemView is AnnouncementItemView) {
            this.viewable = viewable
            itemView.accept(viewable)
        }
    }

    //endregion
}
