package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Root API for fetching Insights data.
 */
interface InsightsApi {

    /**
     * Fetches insights by group ID.
     */
    @GET("analytics/insights/{group_id}")
    fun getInsights(@Path("group_id") groupId: Long): Observable<InsightsResponse>

    /**
     * Fetch details of a particular insight.
     *
     * @param groupId Group ID
     * @param kind Insight kind
     * @param insightId Insight ID
     */
    @GET("analytics/insights/{group_id}/{kind}/{insight_id}")
    fun fetchInsightDetail(@Path("group_id") groupId: Long, @Path("kind") kind: String,
                           @Path("insight_id") insightId: Long,
                           @Query("show_all") showAll: Boolean
    ): Single<InsightDetail>

    /**
     * Fetch details of a particular insight.
     *
     * @param groupId Group ID
     * @param kind Insight kind
     * @param insightId Insight ID
     */
    @GET("analytics/insights/{group_id}/{kind}/{insight_id}")
    fun fetchInsightDetailAsync(@Path("group_id") groupId: Long, @Path("kind") kind: String,
                           @Path("insight_id") insightId: Long,
                           @Query("show_all") showAll: Boolean
    ): Single<InsightDetail>

    /**
     * Fetch details of a particular insight.
     *
     * @param groupId Group ID
     * @param kind Insight kind
     * @param insightId Insight ID
     */
    @GET("analytics/insights/{group_id}/{kind}/{insight_id}")
    fun fetchInsight(
        @Path("group_id") groupId: Long, @Path("kind") kind: String,
        @Path("insight_id") insightId: Long
    ): Observable<InsightDetail>
}
