/*
 * Retrofit GET of analytics/metrics/{group_id}, with groupId substituted into the path, emitting
 * GroupMetrics.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface MetricsApi {
    @GET("analytics/metrics/{group_id}")
    fun getGroupMetrics(
        @Path("group_id")
        groupId: Long
    ): Observable<GroupMetrics>
}
