/*
 * Connects verification rows to a row-based list adapter. Each new row gets a holder wrapping a
 * fresh TaskTimelineVerificationItemView, and bindViewHolder passes each row's view model to it.
 * Every holder shares the one Observer given here, and each callback also receives the view model
 * of the row that was tapped.
 */
package com.elmemex.taskmanagement.timeline.row.verification

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskTimelineVerificationViewModel

/**
 * The default viewType is passed unchanged to BaseRowAdapter, and callers may supply another.
 */
class TaskTimelineVerificationAdapter(
    viewType: Int = 8415078,
    private val observer: Observer
) : BaseRowAdapter<TaskTimelineVerificationViewModel, TaskTimelineVerificationViewHolder>(viewType) {

    //region Observer
    interface Observer {
        fun onMentionClicked(uid: Int, viewModel: TaskTimelineVerificationViewModel)
        fun onLinkClicked(link: String, viewModel: TaskTimelineVerificationViewModel)
        fun onPhotoClicked(viewModel: TaskTimelineVerificationViewModel)
    }
    //endregion

    //region BaseRowAdapter
    override fun bindViewHolder(
        viewHolder: TaskTimelineVerificationViewHolder,
        rowItem: TaskTimelineVerificationViewModel
    ) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): TaskTimelineVerificationViewHolder =
        TaskTimelineVerificationViewHolder(
            view = TaskTimelineVerificationItemView(parent.context),
            observer = observer
        )
    //endregion
}
