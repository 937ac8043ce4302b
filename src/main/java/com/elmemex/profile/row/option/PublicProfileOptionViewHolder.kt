/*
 * Connects one option row to the adapter's SelectionObserver. bind stores the latest state and
 * pushes it to the row, and the click listener installed at construction reports that stored state
 * when the row is tapped.
 */
package com.elmemex.profile.row.option

import androidx.recyclerview.widget.RecyclerView

class PublicProfileOptionViewHolder(view: PublicProfileOptionView,
                                    observer: PublicProfileOptionAdapter.SelectionObserver) :
    RecyclerView.ViewHolder(view) {

    // region Fields
    private var item: PublicProfileOptionState? = null
    // endregion

    // region Constructor
    init {

        view.observer = object : PublicProfileOptionView.ClickListener {
            override fun onClick() {
                // Copied into a local so the null check and the call see the same value; a tap
                // before the first bind is dropped.
                val item = item
                if (item != null) {
                    observer.onItemSelected(item)
                }
            }

        }
    }
    // endregion

    // region Bind Helper
    fun bind(viewModel: PublicProfileOptionState) {
        item = viewModel

        // Apply state to consumer
        val row = itemView
        // itemView is the PublicProfileOptionView passed to the constructor, so this check only
        // narrows its type.
        if (row is PublicProfileOptionView) {
            row.accept(viewModel)
        }
    }
    // endregion
}
