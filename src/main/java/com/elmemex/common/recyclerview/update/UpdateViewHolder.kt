/*
 * Sets the observer on its UpdateView once at creation, then on each bind passes the LabeledItem
 * to the view's accept.
 */
package com.elmemex.common.recyclerview.update

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.LabeledItem

class UpdateViewHolder(
    itemView: UpdateView,
    observer: UpdateView.UpdateObserver
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.observer = observer
    }

    fun bind(viewable: LabeledItem) {
        val itemView: View = itemView
        if (itemView is UpdateView) {
            itemView.accept(viewable)
        }
    }
}
