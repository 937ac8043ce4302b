/*
 * Adapts BroadcastMessageItem rows under a fixed view type. It builds each
 * BroadcastMessageItemView in code and hands the optional listener to its view holder, which then
 * receives row items through bindViewHolder.
 */
package com.elmemex.activityfeed.row.broadcastmessage

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.BroadcastMessageItem

class BroadcastMessageAdapter (viewType: Int = 1975,
                               val listener: BroadcastMessageListener? = null) :
        BaseRowAdapter<BroadcastMessageItem, BroadcastMessageViewHolder>(viewType) {

    /**
     * Form that takes only the listener by position and keeps the default view type.
     */
    constructor(listener: BroadcastMessageListener?) : this(listener = listener, viewType = 1975)

    //region Listener

    interface BroadcastMessageListener {
        fun onUnsend(viewable: BroadcastMessageItem)
        // Defaults to onBroadcastMessageUrlClick, so implementers need only that method unless
        // they override this one. The view holder calls this method.
        fun onLinkClicked(viewable: BroadcastMessageItem, url: String) = onBroadcastMessageUrlClick(viewable, url)
        fun onBroadcastMessageUrlClick(viewable: BroadcastMessageItem, url: String)
    }

    //endregion

    //region BaseRowAdapter overrides

    override fun bindViewHolder(viewHolder: BroadcastMessageViewHolder, rowItem: BroadcastMessageItem) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): BroadcastMessageViewHolder {
        return BroadcastMessageViewHolder(BroadcastMessageItemView(parent.context), listener)
    }

    //endregion
}
