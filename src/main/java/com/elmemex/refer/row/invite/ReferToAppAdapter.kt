/*
 * Builds the app referral row for a BaseRowAdapter over LanguageSelection items, with view type 30
 * by default. Each holder gets a new ReferToAppView tied to the shared observer, and binding
 * passes each selection on.
 */
package com.elmemex.refer.row.invite

import android.view.ViewGroup

import unnamed.BaseRowAdapter
import unnamed.LanguageSelection

class ReferToAppAdapter(

        // Adapter

        viewType: Int = 30,

        // Model

        private val observer: ReferToAppView.Observer

) : BaseRowAdapter<LanguageSelection, ReferToAppViewHolder>(viewType) {

    override fun bindViewHolder(viewHolder: ReferToAppViewHolder, rowItem: LanguageSelection) {
        viewHolder.bind(rowItem)
    }

    override fun createViewHolder(parent: ViewGroup): ReferToAppViewHolder {
        val context = parent.context
        val referToAppView = ReferToAppView(context)
        return ReferToAppViewHolder(referToAppView, observer)
    }
}
