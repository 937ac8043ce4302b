/*
 * Wraps a summary view, attaching the observer and the item-decoration tag at construction and
 * forwarding each bind to the view's accept.
 */
package com.elmemex.refer.row.acceptedsummary

import androidx.recyclerview.widget.RecyclerView
import unnamed.ReferAcceptedUserSummaryViewModel

/**
 * View holder class for show accepted users summary.
 */
class SummaryViewHolder(summaryView: ReferAcceptedUserSummaryView, observer: ReferAcceptedUserSummaryView.Observer) : RecyclerView.ViewHolder(summaryView) {

    /**
     * Uses a safe cast on itemView, so if the item view were not a summary view, the call would do
     * nothing.
     */
    fun bind(viewModel: ReferAcceptedUserSummaryViewModel) {
        (itemView as? ReferAcceptedUserSummaryView)?.accept(viewModel)
    }

    init {
        summaryView.observer = observer
        // Set once here, so the row view keeps false under this tag key for as long as the holder
        // exists.
        summaryView.setTag(com.elmemex.R.id.include_item_decoration, false)
    }
}
