/*
 * Row adapter that creates a fresh ReferAcceptedUserSummaryView for each holder, passes it the
 * adapter's single shared observer, and binds each row's view model through that holder.
 */
package com.elmemex.refer.row.acceptedsummary

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.ReferAcceptedUserSummaryViewModel

/**
 * viewType defaults to 590 and is passed unchanged to BaseRowAdapter.
 */
class SummaryAdapter(viewType: Int = 590, private val observer: ReferAcceptedUserSummaryView.Observer) : BaseRowAdapter<ReferAcceptedUserSummaryViewModel, SummaryViewHolder>(viewType) {
    override fun onCreateViewHolder(parent: ViewGroup): SummaryViewHolder {
        // The observer is attached in the holder's init, so each summary view is wired before it
        // is first bound.
        return SummaryViewHolder(
                ReferAcceptedUserSummaryView(parent.context),
                observer)
    }

    override fun onBindViewHolder(viewHolder: SummaryViewHolder, rowItem: ReferAcceptedUserSummaryViewModel) {
        viewHolder.bind(rowItem)
    }
}
