/*
 * Adapts TitledItem3 rows under a fixed view type. createViewHolder builds an AnnouncementItemView
 * in code and wraps it together with the listener, and bindViewHolder hands each row item to that
 * holder's bind.
 */
package com.elmemex.activityfeed.row.announcement

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TitledItem3

class AnnouncementAdapter(viewType: Int = 19485223, val listener: AnnouncementClickListener?) :
        BaseRowAdapter<TitledItem3, AnnouncementViewHolder>(viewType) {

    /**
     * Lets callers pass only the listener by position and still get the same default view type.
     */
    constructor(listener: AnnouncementClickListener?) : this(listener = listener, viewType = 19485223)

    //region Listener

    interface AnnouncementClickListener {
        fun onLinkClicked(viewable: TitledItem3, url: String)
    }

    //endregion

    //region BaseRowAdapter overrides

    override fun bindViewHolder(viewHolder: AnnouncementViewHolder, rowItem: TitledItem3) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): AnnouncementViewHolder {
        return AnnouncementViewHolder(AnnouncementItemView(parent.context), listener)
    }

    //endregion
}
