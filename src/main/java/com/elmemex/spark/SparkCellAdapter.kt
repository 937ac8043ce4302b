package com.elmemex.spark

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.SparkCellItem

/**
 * An adapter for spark cells, responsible for creating and binding.
 */
class SparkCellAdapter(
        viewType: Int = 1,
        private val observer: Listener
) : BaseRowAdapter<SparkCellItem, SparkCellHolder>(viewType) {

    /**
     * Each holder gets its own SparkCellView built from the parent's context.
     */
    override fun createViewHolder(parent: ViewGroup): SparkCellHolder {
        val cell = SparkCellView(parent.context)
        return SparkCellHolder(cell)
    }

    override fun bindViewHolder(viewHolder: SparkCellHolder, rowItem: SparkCellItem) {
        // Every cell reports to the same observer passed to the constructor.
        viewHolder.bind(rowItem, observer)
    }

    /**
     * Implement to receive user interaction event updates.
     */
    interface Listener {
        fun onCellClick(item: SparkCellItem)

        fun onDetailsClick(item: SparkCellItem)

        fun onOpenClick(item: SparkCellItem)

        fun onLikeClick(item: SparkCellItem)

        fun onCommentClick(item: SparkCellItem)

        fun onShareClick(item: SparkCellItem)

        fun onViewPointsClick(item: SparkCellItem)

        /**
         * rating is the value the cell reports after the user changes it.
         */
        fun onRatingChange(item: SparkCellItem, rating: Int)

        fun onTextLinkClick(item: SparkCellItem, weblink: String)
    }
}
