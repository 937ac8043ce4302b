package unnamed

/** Told when a row of a spark's likes is tapped. */
interface SparkLikeUserClickListener {
    fun onLikeUserClicked(viewable: SparkLikeUserViewable)

    /** The rows' name of [onLikeUserClicked]. */
    fun onItemClicked(viewable: SparkLikesViewable) = onLikeUserClicked(viewable)
}

/** The rows' name for the listener. */
typealias SparkLikesCallback = SparkLikeUserClickListener
