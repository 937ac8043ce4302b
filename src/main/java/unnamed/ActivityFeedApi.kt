/*
 * Declares Retrofit endpoints for the activity feed: a paged fetch returned as a Single, plus
 * read, dismiss and bulk-delete calls returned as Completables that carry no body.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ActivityFeedApi {
    @GET("activity_feed")
    fun getActivityFeed(@Query("page") pageNumber: Int, @Query("app_version") appVersion: String): Single<ActivityFeedResponse>

    @POST("activity_feed/{activity_id}/read")
    fun markActivityRead(@Path("activity_id") activityId: Long): Completable

    @DELETE("activity_feed/{activity_id}")
    fun dismissActivity(@Path("activity_id") activityId: Long): Completable

    /**
     * Each id is sent as a repeated activity_ids[] form field, and the Set means no id is sent
     * twice.
     */
    @POST("activity_feed/delete")
    @FormUrlEncoded
    fun deleteActivities(@Field("activity_ids[]") activityIds: Set<Long>): Completable
}
