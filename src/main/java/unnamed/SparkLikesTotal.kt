package unnamed

/** The header row of a spark's likes: how many users liked it. */
data class SparkLikesTotal(val countText: String) : ViewItem {
    override val viewType: Int get() = 1

    override fun isSameItem(other: Any?) = other is SparkLikesTotal
}

/** The names the likes list, its delegate and its holder give the header row. */
typealias SparkLikesTotalCountItemViewModel = SparkLikesTotal
typealias SparkLikesTotalCountItem = SparkLikesTotal
typealias SparkLikesTotalCount = SparkLikesTotal
typealias SparkLikesTotalCountAdapterDelegate = SparkLikesTotalCountRenderer
