/*
 * Builds footer rows for a list. Each row gets a new FooterView, wrapped in a FooterViewHolder
 * that carries the click listener, and binding hands the row's FooterViewModel to that holder.
 */
package com.elmemex.common.recyclerview.footer

import android.view.ViewGroup
import unnamed.BaseRowAdapter

class FooterAdapter(version: Int = 20210802, private val observer: OnFooterClickListener) : BaseRowAdapter<FooterViewModel, FooterViewHolder>(version) {

    constructor(listener: OnFooterClickListener) : this(20210802, listener)

    interface OnFooterClickListener {
        fun onFooterClick(type: FooterViewModel.FooterType)
    }

    override fun createViewHolder(parent: ViewGroup) = FooterViewHolder(FooterView(parent.context), observer)
    override fun bindViewHolder(viewHolder: FooterViewHolder, rowItem: FooterViewModel) = viewHolder.bind(rowItem)
}
