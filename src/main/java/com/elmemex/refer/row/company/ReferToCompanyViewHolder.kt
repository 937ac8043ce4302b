/*
 * Wraps a ReferToCompanyView, gives it the observer once at creation and sets its
 * include_item_decoration tag to false. Each bound model is then forwarded to the view's accept.
 */
package com.elmemex.refer.row.company

import androidx.recyclerview.widget.RecyclerView

import com.elmemex.R

import unnamed.ReferToCompanyViewModel

class ReferToCompanyViewHolder(referToCompanyView: ReferToCompanyView, observer: ReferToCompanyView.Observer)
    : RecyclerView.ViewHolder(referToCompanyView) {

    init {
        referToCompanyView.observer = observer
        referToCompanyView.setTag(R.id.include_item_decoration, false)
    }

    fun bind(viewModel: ReferToCompanyViewModel) {
        (itemView as? ReferToCompanyView)?.accept(viewModel)
    }
}
