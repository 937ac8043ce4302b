/*
 * Holds one verification row and turns the item view's argument-free callbacks into adapter
 * observer calls that carry the row's current view model. bind stores the model before handing it
 * to the view, so a later tap reports whichever model was bound last. Taps before the first bind
 * are dropped because the stored model is still null.
 */
package com.elmemex.taskmanagement.timeline.row.verification

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import unnamed.TaskTimelineVerificationViewModel

class TaskTimelineVerificationViewHolder(
    view: TaskTimelineVerificationItemView,
    observer: TaskTimelineVerificationAdapter.Observer
) : RecyclerView.ViewHolder(view) {

    //region Data
    private var viewModel: TaskTimelineVerificationViewModel? = null
    //endregion

    init {
        // The row's view is tagged false under the include_item_decoration key.
        itemView.setTag(R.id.include_item_decoration, false)
        view.observer = object : TaskTimelineVerificationItemView.Observer {
            override fun onMentionClicked(uid: Int) {
                viewModel?.let {
                    observer.onMentionClicked(uid, it)
                }
            }

            override fun onLinkClicked(url: String) {
                viewModel?.let {
                    observer.onLinkClicked(url, it)
                }
            }

            override fun onPhotoClicked() {
                viewModel?.let {
                    observer.onPhotoClicked(it)
                }
            }
        }
    }

    fun bind(viewModel: TaskTimelineVerificationViewModel) {
        // The model is stored first so that the observer closures above read the newest row.
        this.viewModel = viewModel

        (itemView as? TaskTimelineVerificationItemView)?.accept(viewModel)
    }
}
