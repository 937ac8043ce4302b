package com.elmemex.spark

import androidx.recyclerview.widget.RecyclerView
import unnamed.Spark

/**
 * Click handlers are attached once, when the holder is created. Each handler reads viewable and
 * listener at click time, so a recycled holder reports the Spark from its latest bind.
 */
class SparkCellHolder(
    sparkCellView: SparkCellView
) : RecyclerView.ViewHolder(sparkCellView) {

    /**
     * Null until the first bind, so a click before any bind does nothing.
     */
    private var viewable: Spark? = null
    /**
     * Nullable: a null listener from bind leaves every click without effect.
     */
    private var listener: SparkCellAdapter.Listener? = null

    init {
        sparkCellView.setOnClickListener { view ->
            viewable?.let {
                listener?.onShareClick(it) // Entire cell clickable.
            }
        }

        sparkCellView.observer = object : SparkCellView.Observer {

            override fun onSparkImageClicked() {
                viewable?.let {
                    listener?.onViewPointsClick(it)
                }
            }

            override fun onLikeClicked() {
                viewable?.let {
                    listener?.onCellClick(it)
                }
            }

            override fun onCommentClicked() {
                viewable?.let {
                    listener?.onCommentClick(it)
                }
            }

            override fun onMessageClicked() {
                viewable?.let {
                    listener?.onShareClick(it)
                }
            }

            override fun onEllipsisClicked() {
                viewable?.let {
                    listener?.onOpenClick(it)
                }
            }

            override fun onProfileImageClicked() {
                viewable?.let {
                    listener?.onLikeClick(it)
                }
            }

            override fun onLinkClicked(link: String) {
                viewable?.let {
                    listener?.onTextLinkClick(it, link)
                }
            }

            override fun onMentionClicked(userId: Int) {
                viewable?.let {
                    listener?.onRatingChange(it,userId)
                }
            }

            override fun onTranslationLinkClicked() {
                viewable?.let {
                    listener?.onDetailsClick(it)
                }
            }
        }
    }

    /**
     * The cast holds because the constructor passes a SparkCellView as itemView.
     */
    val sparkCellView: SparkCellView
        get() = itemView as SparkCellView

    /**
     * Replaces both fields before binding the view, so clicks after this call refer to the new
     * Spark.
     */
    fun bind(viewable: Spark, listener: SparkCellAdapter.Listener?) {
        this.viewable = viewable
        this.listener = listener

        sparkCellView.bind(viewable)
    }
}
