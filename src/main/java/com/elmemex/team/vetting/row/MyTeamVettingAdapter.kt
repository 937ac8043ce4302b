package com.elmemex.team.vetting.row

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.VettingViewable

/**
 * An Adapter for use with RecyclerView.
 * @property viewType The view type to recycle.
 */
class MyTeamVettingAdapter @JvmOverloads constructor(viewType: Int = 1, val observer: VettingRowObserver):
    BaseRowAdapter<VettingViewable, VettingViewHolder>(viewType) {

    /**
     * The row observer.
     */
    interface VettingRowObserver {
        /**
         * Callbacks pass the user id, so the receiver needs no adapter position.
         */
        fun onRowClick(userId: String)
        fun onPositiveClick(userId: String)
        fun onNegativeClick(userId: String)
    }

    /**
     * Binds a row item to a view holder.
     * @param viewHolder A view holder for the Adapter.
     * @param rowItem An item to bind to the view holder.
     */
    override fun bindViewHolder(viewHolder: VettingViewHolder, rowItem: VettingViewable) {
        viewHolder.bind(rowItem)
    }

    /**
     * Creates a view holder for a vetting row.
     * @param parent The parent view group.
     * @return A vetting view holder.
     */
    override fun createViewHolder(parent: ViewGroup): VettingViewHolder {
        val context = parent.context
        // The view is built in code rather than inflated into the parent. It supplies its own
        // layout params in init.
        val view = MyTeamVettingItemView(context)
        // Every holder shares this adapter's single observer.
        return VettingViewHolder(view, observer)
    }
}
