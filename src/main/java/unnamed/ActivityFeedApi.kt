package unnamed

import io.reactivex.Completable
import io.reactivex.Single

interface ActivityFeedApi {
    @ib1("activity_feed")
    fun getActivityFeed(@n83("page") pageNumber: Int, @n83("app_version") appVersion: String): Single<ActivityFeedResponse>

    @hs2("activity_feed/{activity_id}/read")
    fun markActivityRead(@yt2("activity_id") activityId: Long): Completable

    @si0("activity_feed/{activity_id}")
    fun dismissActivity(@yt2("activity_id") activityId: Long): Completable

    @hs2("activity_feed/delete")
    @z71
    fun deleteActivities(@l11("activity_ids[]") activityIds: Set<Long>): Completable
}
