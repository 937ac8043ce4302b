/*
 * Holder that gives its MorePointsView the observer once, at creation, and forwards each bind to
 * bindViewable.
 */
package com.elmemex.more.points

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.PointsViewable

class MorePointsViewHolder(
    itemView: MorePointsView,
    observer: MorePointsView.Observer
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setObserver(observer)
    }

    fun bind(viewable: PointsViewable) {
        val view: View = itemView
        // itemView is typed View. The constructor makes it a MorePointsView, and this check gives
        // the smart cast.
        if (view is MorePointsView) {
            view.bindViewable(viewable)
        }
    }
}
