/*
 * Connects timeline comment rows to a BaseRowAdapter under the given row type. onCreateViewHolder
 * builds a fresh TaskTimelineCommentItemView for each holder and hands it the shared listener, and
 * onBindViewHolder passes each row's view model to the holder's bind. Listener receives the photo,
 * mention and link events that the holders forward.
 */
package com.elmemex.taskmanagement.timeline.row.comment

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskTimelineCommentItemViewModel

class TaskTimelineCommentDelegate(
        rowType: Int = 73249730, private val listener: Listener) : BaseRowAdapter<TaskTimelineCommentItemViewModel, TaskTimelineCommentViewHolder>(rowType) {

    //region Listener
    interface Listener {
        fun onPhotoClick(item: TaskTimelineCommentItemViewModel)
        fun onImageSelected(nudgeUserId: Int)
        fun onUrlClick(urlString: String, item: TaskTimelineCommentItemViewModel)
    }
    //endregion

    //region BaseRowAdapter
    override fun onBindViewHolder(viewHolder: TaskTimelineCommentViewHolder, rowItem: TaskTimelineCommentItemViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): TaskTimelineCommentViewHolder {
        val rowView = TaskTimelineCommentItemView(parent.context)
        return TaskTimelineCommentViewHolder(rowView, listener)
    }
    //endregion
}
