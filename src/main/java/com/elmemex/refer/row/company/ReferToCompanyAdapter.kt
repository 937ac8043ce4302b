/*
 * Builds the company referral row for a BaseRowAdapter: each created holder wraps a new
 * ReferToCompanyView tied to the one shared observer, and binding hands the row's view model to
 * that holder.
 */
package com.elmemex.refer.row.company

import android.view.ViewGroup

import unnamed.BaseRowAdapter
import unnamed.ReferToCompanyViewModel

class ReferToCompanyAdapter(

    // Adapter

    viewType: Int = 555,

    // Model

    private val observer: ReferToCompanyView.Observer

) : BaseRowAdapter<ReferToCompanyViewModel, ReferToCompanyViewHolder>(viewType) {

    override fun bindViewHolder(viewHolder: ReferToCompanyViewHolder, rowItem: ReferToCompanyViewModel) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): ReferToCompanyViewHolder {
        val context = parent.context
        val referToCompanyView = ReferToCompanyView(context)
        return ReferToCompanyViewHolder(referToCompanyView, observer)
    }
}
