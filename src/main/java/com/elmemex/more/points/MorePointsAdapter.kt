/*
 * Row adapter for PointsViewable items. Each holder wraps a MorePointsView built in code, and
 * every holder it creates shares the one observer given to the adapter. The view type defaults to
 * 2.
 */
package com.elmemex.more.points

import android.content.Context
import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.PointsViewable

class MorePointsAdapter(
    viewType: Int = 2,
    private val observer: MorePointsView.Observer
) : BaseRowAdapter<PointsViewable, MorePointsViewHolder>(viewType) {

    override fun onCreateViewHolder(parent: ViewGroup): MorePointsViewHolder {
        val context: Context = parent.context
        val morePointsView = MorePointsView(context)
        return MorePointsViewHolder(morePointsView, observer)
    }

    override fun onBindViewHolder(viewHolder: MorePointsViewHolder, rowItem: PointsViewable) {
        viewHolder.bind(rowItem)
    }
}
