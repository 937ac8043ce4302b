/*
 * Creates and binds the group rows of the list, giving each new holder the listener so that taps
 * on a row reach onGroupSelected. Its default view type is the same number that
 * GroupSelectionItem.viewType returns.
 */
package com.elmemex.ulr.selection

import android.view.ViewGroup
import unnamed.BaseRowAdapter

/**
 * Drives rows for GroupSelectionView RecyclerView.
 */
class GroupSelectionDelegate(
    viewType: Int = 20210623, private val observer: ItemSelectionListener
) : BaseRowAdapter<GroupSelectionItem, GroupSelectionViewHolder>(viewType) {
    interface ItemSelectionListener {
        fun onGroupSelected(item: GroupSelectionItem)
    }

    override fun createViewHolder(parent: ViewGroup): GroupSelectionViewHolder {
        // A new row view is built for each holder, using the parent's context.
        val view = GroupSelectionItemView(parent.context)
        return GroupSelectionViewHolder(view, observer)
    }

    override fun bindViewHolder(viewHolder: GroupSelectionViewHolder, rowItem: GroupSelectionItem) {
        viewHolder.bind(rowItem)
    }
}
