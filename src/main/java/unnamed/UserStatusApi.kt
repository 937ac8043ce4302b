/*
 * Retrofit declarations of GET endpoints under user_status, each returning a Call typed to its
 * response model.
 */
package unnamed

import retrofit2.http.GET

/**
 * REST API paths for user status.
 */
interface UserStatusApi {

    @GET("user_status/spark_points")
    fun getSparkPoints(): Call<SparkPointsStatus>

    /**
     * This endpoint is exposed as a property, so the GET annotation sits on its getter.
     */
    @get:GET("user_status/badges")
    val badges: Call<BadgeStatus>

    @GET("user_status/feed_stats")
    fun getFeedStats(): Call<NudgeFeedStatus>

    @GET("user_status/permissions")
    fun getPermissions(): Call<PermissionsStatus>

    @GET("user_status/company")
    fun getCompany(): Call<CompanyPolicyStatus>
}
