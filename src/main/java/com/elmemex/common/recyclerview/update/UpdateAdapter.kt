/*
 * Creates an UpdateView for each new UpdateViewHolder, passing every holder the adapter's single
 * UpdateObserver. It then binds LabeledItem rows so that each item's label becomes the update
 * message.
 */
package com.elmemex.common.recyclerview.update

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.LabeledItem

/**
 * The default view type is the same number the secondary constructor passes.
 */
class UpdateAdapter(
    viewType: Int = 141029456,
    private val observer: UpdateView.UpdateObserver
) : BaseRowAdapter<LabeledItem, UpdateViewHolder>(viewType) {

    /** The adapter of the usual view type (the one of [unnamed.UpdateViewModel]). */
    constructor(observer: UpdateView.UpdateObserver) : this(141029456, observer)

    override fun onBindRow(viewHolder: UpdateViewHolder, rowItem: LabeledItem) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateRow(parent: ViewGroup): UpdateViewHolder
        = UpdateViewHolder(
            itemView = UpdateView(parent.context),
            observer = observer
        )
}
