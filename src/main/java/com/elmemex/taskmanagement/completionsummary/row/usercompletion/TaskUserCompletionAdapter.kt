/*
 * Adapter row type that builds a TaskUserCompletionItemView for each view holder and binds each
 * TaskUserCompletionItem to it, passing profile and selection taps on through the Observer.
 */
package com.elmemex.taskmanagement.completionsummary.row.usercompletion

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.TaskUserCompletionItem

class TaskUserCompletionAdapter(itemType: Int = 1250786, private val observer: Observer) :
    BaseRowAdapter<TaskUserCompletionItem, TaskUserCompletionViewHolder>(itemType) {

    /**
     * Lets callers give only the observer, using the same default item type as the primary
     * constructor.
     */
    constructor(observer: Observer) : this(1250786, observer)

    interface Observer {
        fun onItemProfileClicked(item: TaskUserCompletionItem)
        fun onItemSelectionToggled(item: TaskUserCompletionItem)
    }

    // BaseRowAdapter.
    override fun onBindViewHolder(viewHolder: TaskUserCompletionViewHolder, rowItem: TaskUserCompletionItem) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): TaskUserCompletionViewHolder {
        val view = TaskUserCompletionItemView(parent.context)
        return TaskUserCompletionViewHolder(view, observer)
    }

}
