package unnamed

import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Completable

/**
 * The server's spark API: spark sessions, the sparks posted in a session (paged and sorted), a
 * spark with its comments and likes, and posting, liking and deleting sparks. Callers name some
 * calls after what they stand for in their screen (the posting call is an overload of getSparks,
 * the deletion is getSpark).
 */
interface SparkService {

    @GET("spark_sessions")
    fun getSparkSessions(): Call<SparkSessionsResponse>

    @GET("spark_sessions/{id}")
    fun getSparkSession(@Path("id") sparkSessionId: Long): Call<SparkSessionData>

    /** A page of the sparks of session [sparkSessionId] in the order [sort] ([SparkSort.value]). */
    @GET("spark_sessions/{id}/sparks")
    fun getSparks(
        @Path("id") sparkSessionId: Long,
        @Query("per_page") pageSize: Int,
        @Query("page") page: Int,
        @Query("sort") sort: String
    ): Call<SparksPage>

    /** A page of the sparks that [authorId] posted in session [topicId]. */
    @GET("spark_sessions/{id}/sparks")
    fun getSparks(
        @Path("id") topicId: Long,
        @Query("author_id") authorId: Long,
        @Query("per_page") pageSize: Int,
        @Query("page") page: Int,
        @Query("sort") sort: String
    ): Observable<SparksPage>

    /** Posts a spark in session [sparkSessionId]: its text, an uploaded image and the users it mentions. */
    @FormUrlEncoded
    @POST("spark_sessions/{id}/sparks")
    fun getSparks(
        @Field("content") content: String?,
        @Path("id") sparkSessionId: Long,
        @Field("media_upload_id") mediaUploadId: String?,
        @Field("user_mention_ids[]") userMentionIds: Set<Int>
    ): Call<SparkResponse>

    @GET("sparks/{id}")
    fun fetchSpark(@Path("id") sparkId: Long): Call<SparkResponse>

    /** Deletes spark [sparkId] (SparkRepository2 names the call so). */
    @DELETE("sparks/{id}")
    fun getSpark(@Path("id") sparkId: Long): Completable

    @POST("sparks/{id}/likes")
    fun likeSpark(@Path("id") sparkId: Long): Call<UserSpark>

    @DELETE("sparks/{id}/likes")
    fun unlikeSpark(@Path("id") sparkId: Long): Completable

    @GET("sparks/{id}/likes")
    fun getSparkLikes(@Path("id") sparkId: Long): Call<SparkLikesResponse>

    /** A page of the comments on spark [sparkId], oldest first. */
    @GET("sparks/{id}/comments")
    fun getSparkComments(
        @Path("id") sparkId: Long,
        @Query("per_page") pageSize: Int,
        @Query("page") page: Int
    ): Call<SparksPage>

    /** Comments on spark [sparkId] of session [sparkSessionId]: text, an uploaded image, mentioned users. */
    @FormUrlEncoded
    @POST("sparks/{id}/comments")
    fun postSparkMessage(
        @Field("content") content: String?,
        @Field("spark_session_id") sparkSessionId: Long,
        @Path("id") sparkId: Long,
        @Field("media_upload_id") mediaUploadId: String?,
        @Field("user_mention_ids[]") userMentionIds: Set<Int>
    ): Call<SparkResponse>
}
