/*
 * Holds one ReferToAppView and sets its observer and an include_item_decoration tag of false at
 * creation. bind forwards each LanguageSelection to the view's accept.
 */
package com.elmemex.refer.row.invite

import androidx.recyclerview.widget.RecyclerView

import com.elmemex.R

import unnamed.LanguageSelection

class ReferToAppViewHolder(headerView: ReferToAppView, observer: ReferToAppView.Observer)
    : RecyclerView.ViewHolder(headerView) {

    init {
        headerView.observer = observer
        headerView.setTag(R.id.include_item_decoration, false)
    }

    fun bind(viewModel: LanguageSelection) {
        (itemView as? ReferToAppView)?.accept(viewModel)
    }
}
