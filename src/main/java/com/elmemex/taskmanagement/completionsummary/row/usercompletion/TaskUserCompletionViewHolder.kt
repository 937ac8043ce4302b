/*
 * Holds one TaskUserCompletionItemView, remembers the item last bound, and turns the view's
 * item-less callbacks into adapter Observer calls that carry that item.
 */
package com.elmemex.taskmanagement.completionsummary.row.usercompletion

import androidx.recyclerview.widget.RecyclerView
import unnamed.TaskUserCompletionItem

class TaskUserCompletionViewHolder(
    view: TaskUserCompletionItemView,
    observer: TaskUserCompletionAdapter.Observer
) : RecyclerView.ViewHolder(view) {

    /**
     * Null until the first bind; taps before then are dropped.
     */
    private var item: TaskUserCompletionItem? = null

    init {
        view.observer = object : TaskUserCompletionItemView.ItemObserver {
            override fun onProfileClicked() {
                item?.let { observer.onItemProfileClicked(it) }
            }

            override fun onSelectionToggled() {
                item?.let { observer.onItemSelectionToggled(it) }
            }
        }
    }

    fun bind(viewModel: TaskUserCompletionItem) {
        // Stored before display, so after reuse taps report the newly bound item.
        this.item = viewModel

        val itemView = this.itemView
        if (itemView is TaskUserCompletionItemView) {
            itemView.accept(viewModel)
        }
    }

}
