package com.elmemex.spark

import android.view.ViewGroup
import unnamed.BaseRowAdapter
import unnamed.SparkCellItem

/**
 * An adapter for spark cells, responsible for creating and binding.
 */
class SparkCellAdapter(
        viewType: Int = 1,
        private val listener: Listener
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
        viewHolder.bind(rowItem, listener)
    }

    /**
     * Implement to receive user interaction event updates.
     */
    interface Listener {
        fun onCellClick(item: SparkCellItem)

        fun onCellDetailClick(item: SparkCellItem)

        fun onCellLongPress(item: SparkCellItem)

        fun onLikeToggled(item: SparkCellItem)

        fun onImageClick(item: SparkCellItem)

        fun onProfileClick(item: SparkCellItem)

        fun onTranslationToggle(item: SparkCellItem)

        /**
         * userId is the mentioned user's id, read from the mention's link.
         */
        fun onMentionUserClick(item: SparkCellItem, userId: Int)

        fun onTextLinkClick(item: SparkCellItem, weblink: String)
    }
}
