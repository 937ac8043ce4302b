package com.elmemex.common.recyclerview.update

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.LabeledItem

class UpdateAdapter @JvmOverloads constructor(
    viewType: Int = 141029456,
    private val observer: UpdateView.UpdateObserver
) : BaseRowAdapter<LabeledItem, UpdateViewHolder>(viewType) {
    override fun onBindRow(viewHolder: UpdateViewHolder, rowItem: LabeledItem) {
        viewHolder.bind(rowItem)
    }

    /**
     * Every row shares the adapter's single observer.
     */
    override fun onCreateRow(parent: ViewGroup): UpdateViewHolder
        = UpdateViewHolder(
            itemView = UpdateView(parent.context),
            observer = observer
        )
}
