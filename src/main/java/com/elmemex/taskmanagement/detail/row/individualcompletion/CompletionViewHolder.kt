/*
 * Links one completion row view to the adapter's listener. The view's click callbacks carry no
 * data, so the holder keeps the view model from its latest bind and sends that to the listener;
 * clicks before the first bind are dropped.
 */
package com.elmemex.taskmanagement.detail.row.individualcompletion

import androidx.recyclerview.widget.RecyclerView
import unnamed.TaskIndividualCompletionSummaryViewModel

class CompletionViewHolder(view: TaskIndividualCompletionSummaryView,
                           observer: CompletionAdapter.CompletionListener) : RecyclerView.ViewHolder(view) {

    /**
     * Null until the first bind, then replaced on each rebind so a recycled holder reports its
     * current item.
     */
    private var viewModel: TaskIndividualCompletionSummaryViewModel? = null

    init {
        // Observer
        view.observer = object : TaskIndividualCompletionSummaryView.Observer {
            override fun onProfileClicked() {
                viewModel?.let { observer.onProfileClicked(it) }
            }
            override fun onSelectionClicked() {
                viewModel?.let { observer.onSelectionToggled(it) }
            }
        }
    }

    fun bind(viewModel: TaskIndividualCompletionSummaryViewModel) {
        this.viewModel = viewModel
        (itemView as? TaskIndividualCompletionSummaryView)?.accept(viewModel)
    }
}
