/*
 * Wraps a BroadcastMessageItemView as a swipeable row. It remembers the last bound item, turns the
 * view's long presses into onUnsend and its URL taps into onLinkClicked with that item, and picks
 * the swipe background from the item's clearOption.
 */
package com.elmemex.activityfeed.row.broadcastmessage

import androidx.recyclerview.widget.RecyclerView
import unnamed.BroadcastMessageItem
import unnamed.ClearOption
import unnamed.DiffItem
import unnamed.SwipeBackground
import unnamed.SwipeableItem

class BroadcastMessageViewHolder(itemView :BroadcastMessageItemView,
                                 private val listener :BroadcastMessageAdapter.BroadcastMessageListener?) :
        RecyclerView.ViewHolder(itemView), SwipeableItem {

    //region Properties

    private var viewable :BroadcastMessageItem? = null

    /**
     * Both backgrounds are built once per holder and reused by swipeBackground.
     */
    private val sendOptions :SwipeBackground = SwipeBackground.archive()
    private val unsendOptions :SwipeBackground = SwipeBackground.delete()

    //endregion

    //region init

    init {
        // Reads viewable when the event fires, so events before any bind are ignored and a
        // recycled holder reports its latest item.
        itemView.observer = object : BroadcastMessageItemView.BroadcastMessageObserver {
            override fun onLongClick() {
                viewable?.let { listener?.onUnsend(it) }
            }

            override fun onUrlClicked(url: String) {
                viewable?.let { listener?.onLinkClicked(it, url) }
            }
        }
    }

    //endregion

    //region Public

    fun bind(viewable: BroadcastMessageItem) {
        val itemView = itemView

        if (itemView is BroadcastMessageItemView) {
            this.viewable = viewable
            itemView.accept(viewable)
        }
    }

    //endregion

    //region SwipeableItem overrides

    override fun isSwipeable() = true

    /**
     * Null until bind runs.
     */
    override fun diffItem(): DiffItem? = viewable

    /**
     * Only CAN_UNSEND chooses unsendOptions; any other option, or no bound item, gives
     * sendOptions.
     */
    override fun swipeBackground(): SwipeBackground = when (viewable?.clearOption) {
        ClearOption.CAN_UNSEND -> unsendOptions
        else -> sendOptions
    }

    //endregion
}
