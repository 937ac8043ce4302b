/*
 * Supplies person-completion rows to a list: each row is a TaskIndividualCompletionSummaryView
 * inside a CompletionViewHolder, and binding hands each item's view model to its holder.
 */
package com.elmemex.taskmanagement.detail.row.individualcompletion

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskIndividualCompletionSummaryViewModel

class CompletionAdapter(cacheName: Int = 1771134,
                        private val observer: CompletionListener) : BaseRowAdapter<TaskIndividualCompletionSummaryViewModel, CompletionViewHolder>(cacheName) {

    /**
     * Told which row's view model was tapped; the holder calls it only after bind has given it an
     * item.
     */
    interface CompletionListener {
        fun onProfileClicked(viewModel: TaskIndividualCompletionSummaryViewModel)
        fun onSelectionToggled(viewModel: TaskIndividualCompletionSummaryViewModel)
    }

    // BaseRowAdapter
    override fun bindViewHolder(viewHolder: CompletionViewHolder, rowItem: TaskIndividualCompletionSummaryViewModel) {
        viewHolder.bind(rowItem)
    }

    // BaseRowAdapter
    override fun createViewHolder(parent: ViewGroup): CompletionViewHolder {
        val context = parent.context
        // All holders share the observer given to the adapter, so one listener serves every row.
        return CompletionViewHolder(TaskIndividualCompletionSummaryView(context), observer)
    }
}
