/*
 * Translates spark sort orders and spark entries into the analytics event's sort and feed options;
 * the extension functions only forward to the mapping functions.
 */
package unnamed

fun SparkSort.toSortOption() = mapSortOption(this)
fun SparkEntry.toFeedOption() = mapFeedOption(this)

fun mapSortOption(sort: SparkSort) = when (sort) {
    SparkSort.UNREAD -> AnalyticsEvent.SortOption.Unread
    SparkSort.POPULAR -> AnalyticsEvent.SortOption.Popular
    SparkSort.TEAM -> AnalyticsEvent.SortOption.Team
    SparkSort.MINE -> AnalyticsEvent.SortOption.Mine
    SparkSort.RECENT -> AnalyticsEvent.SortOption.Recent
    SparkSort.COMMENTS -> AnalyticsEvent.SortOption.Comments
}

/**
 * Sticky is checked first, so an entry that is both sticky and mine maps to Sticky, and Standard
 * is used when neither holds.
 */
fun mapFeedOption(feed: SparkEntry) = when {
    feed.isSticky() -> AnalyticsEvent.FeedOption.Sticky
    feed.isMine() -> AnalyticsEvent.FeedOption.Mine
    else -> AnalyticsEvent.FeedOption.Standard
}
