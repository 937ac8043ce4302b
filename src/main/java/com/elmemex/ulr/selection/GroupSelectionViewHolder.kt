/*
 * Holds one group row, remembers the item it last showed and reports that item to the listener
 * when the row is tapped.
 */
package com.elmemex.ulr.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GroupSelectionViewHolder(
    view: GroupSelectionItemView, listener: GroupSelectionDelegate.ItemSelectionListener?
) : RecyclerView.ViewHolder(view) {
    private var rowItem: GroupSelectionItem? = null

    init {
        itemView.setOnClickListener(fun(v: View) {
            // A tap before the first bind finds rowItem null and is ignored.
            rowItem?.let {
                listener?.onGroupSelected(it)
            }
        })
    }

    fun bind(viewModel: GroupSelectionItem) {
        rowItem = viewModel

        (itemView as? GroupSelectionItemView)?.accept(viewModel)
    }
}
