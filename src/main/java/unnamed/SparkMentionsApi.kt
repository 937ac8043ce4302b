package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Read-only search; the session id and the term both go in the query string.
 */
interface SparkMentionsApi {
    /**
     * Searches mentions for a spark session.
     * @param sparkSessionId Spark session id of the spark whose mentions will be searched.
     * @param searchTerm Search term of the mention.
     */
    @GET("mentions/sparks")
    fun searchSparkMentions(@Query("spark_session_id") sparkSessionId: Long, @Query("search_term") searchTerm: String): Call<SparkMentionsResponse>
}
