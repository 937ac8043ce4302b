package unnamed

import io.reactivex.Completable

/**
 * Repository for dismissing activity feed items.
 */
class ActivityFeedRepository3(
    private val service: ActivityFeedApi,
) {

    companion object {
        /**
         * Creates an [ActivityFeedRepository3] instance.
         *
         * @return A new instance of [ActivityFeedRepository3].
         */
        fun getInstance(): ActivityFeedRepository3 = create()

        fun create(): ActivityFeedRepository3 {
            // Gets an ActivityFeedApi from the ServiceLocator; the constructor accepts any
            // ActivityFeedApi directly.
            val service = ServiceLocator.getInstance().createService(ActivityFeedApi::class.java)
            return ActivityFeedRepository3(service)
        }
    }

    /**
     * Dismisses the activity feed item with the given [id].
     */
    fun dismiss(id: Long): Completable = service.dismissActivity(id)

    /** The feed presenter's name for [dismiss]: clears one item. */
    fun getFeedItem(id: Long): Completable = dismiss(id)

    /** Clears the items [ids] at once. */
    fun clear(ids: Set<Long>): Completable = service.deleteActivities(ids)
}

/**
 * The feed screen's and the feed presenter's names for it: it clears one item of the feed
 * ([ClearActivityOperation.getFeedItem]) and several ([BulkClearActivityOperation.clear]).
 */
typealias ClearActivityOperation = ActivityFeedRepository3
typealias BulkClearActivityOperation = ActivityFeedRepository3
typealias FullEntityRefreshCheckRepository = ActivityFeedRepository3
typealias ServerTimeRepository = ActivityFeedRepository3
