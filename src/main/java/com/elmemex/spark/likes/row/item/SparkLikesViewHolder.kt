/*
 * Binds a SparkLikesViewable to a SparkLikesItemView and sends row clicks to the
 * SparkLikesCallback with whichever viewable was bound last.
 */
package com.elmemex.spark.likes.row.item

import androidx.recyclerview.widget.RecyclerView
import unnamed.SparkLikesCallback
import unnamed.SparkLikesViewable

class SparkLikesViewHolder(
    view: SparkLikesItemView,
    callback: SparkLikesCallback?
) : RecyclerView.ViewHolder(view) {

    /*
     * -----------------
     * Viewable
     * -----------------
     */

    /**
     * The current viewable
     */
    private var viewable: SparkLikesViewable? = null

    /*
     * -----------------
     * Lifecycle
     * -----------------
     */

    init {
        // Handle click events on the row item
        view.observer = object : SparkLikesItemView.ClickObserver {
            override fun onClick() {
                // Reads the field at click time, so a recycled holder reports its latest bind; a
                // click before the first bind, or with no callback, does nothing.
                viewable?.let { safeViewable ->
                    callback?.onItemClicked(safeViewable)
                }
            }
        }
    }

    /*
     * -----------------
     * Bind
     * -----------------
     */

    /**
     * Bind new viewable
     */
    fun bind(viewable: SparkLikesViewable) {
        this.viewable = viewable
        (itemView as? SparkLikesItemView)?.accept(viewable)
    }
}
