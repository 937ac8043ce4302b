package com.elmemex.team.vetting.row

import androidx.recyclerview.widget.RecyclerView
import unnamed.VettingViewable

/**
 * View holder for a single item in the vetting list.
 * @param itemView The item view.
 */
class VettingViewHolder(itemView: MyTeamVettingItemView, private val observer: MyTeamVettingAdapter.VettingRowObserver):
    RecyclerView.ViewHolder(itemView) {

    /** Backing store. */
    private var viewable: VettingViewable? = null

    /**
     * The listener is installed once per holder. It reads the viewable at tap time, so after
     * recycling it reports the id of the item currently bound.
     */
    init {
        itemView.observer = object : MyTeamVettingItemView.ItemActionListener {
            /** Invoked when the user taps the row item positive button. */
            override fun onPositiveClick() {
                // Taps before the first bind, or for an item without a user id, are dropped.
                viewable?.userId()?.let { userId ->
                    observer.onPositiveClick(userId)
                }
            }
            /** Invoked when the user taps the row item negative button. */
            override fun onNegativeClick() {
                viewable?.userId()?.let { userId ->
                    observer.onNegativeClick(userId)
                }
            }
            /** Invoked when the row is tapped. */
            override fun onRowClick() {
                viewable?.userId()?.let { userId ->
                    observer.onRowClick(userId)
                }
            }
        }
    }

    /**
     * Binds data to item view.
     * @param viewable The item to bind to this view holder.
     */
    fun bind(viewable: VettingViewable) {
        // The item is stored so the listener above can resolve the id of the current row.
        this.viewable = viewable
        (itemView as? MyTeamVettingItemView)?.bind(viewable)
    }
}
