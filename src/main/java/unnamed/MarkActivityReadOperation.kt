package unnamed

import io.reactivex.Completable

/** Marks an item of the user's activity feed read (the spark detail opened from it). */
class MarkActivityReadOperation(private val activityFeed: ActivityFeedRepository2) {

    fun execute(activityId: Long): Completable = activityFeed.loadFeed(activityId)

    companion object {
        fun create() = MarkActivityReadOperation(ActivityFeedRepository2.create())
    }
}
