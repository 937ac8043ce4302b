/*
 * Supplies group confirmation rows to a delegating adapter. Each row is a
 * GroupConfirmationItemView held by a GroupConfirmationViewHolder that receives the optional click
 * listener. Binding passes the item to the holder's bind, and the default viewType goes to
 * BaseRowAdapter.
 */
package com.elmemex.ulr.confirmation

import android.view.ViewGroup
import unnamed.BaseRowAdapter

class GroupConfirmationAdapter(
    viewType: Int = 20210705,
    private val listener: ItemClickListener? = null
): BaseRowAdapter<GroupConfirmationItemViewModel, GroupConfirmationViewHolder>(viewType) {

    /**
     * Row click listener
     */
    interface ItemClickListener {
        fun onRowClicked(viewModel: GroupConfirmationItemViewModel)
    }

    override fun onBindRow(viewHolder: GroupConfirmationViewHolder, rowItem: GroupConfirmationItemViewModel) =
        viewHolder.bind(rowItem)

    override fun onCreateRow(parent: ViewGroup): GroupConfirmationViewHolder =
        GroupConfirmationViewHolder(
        GroupConfirmationItemView(parent.context),
        listener)
}
