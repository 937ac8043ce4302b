package com.elmemex.ulr.confirmation

import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for a group confirmation item.
 */
class GroupConfirmationViewHolder(
    view: GroupConfirmationItemView,
    listener: GroupConfirmationAdapter.ItemClickListener?
): RecyclerView.ViewHolder(view) {

    init {
        // Forwards a click to the listener once a view model is bound.
        itemView.setOnClickListener {
            // Clicks that arrive before the first bind are dropped instead of reaching the
            // listener.
            val boundViewModel = viewModel ?: return@setOnClickListener
            listener?.onRowClicked(boundViewModel)
        }
    }

    /**
     * Its null initializer runs after the init block; that is harmless because the click lambda
     * reads it only when clicked.
     */
    private var viewModel: GroupConfirmationItemViewModel? = null

    /**
     * Binds a view model to this view holder.
     */
    fun bind(viewModel: GroupConfirmationItemViewModel) {
        this.viewModel = viewModel
        (itemView as? GroupConfirmationItemView)?.accept(viewModel)
    }
}
