package unnamed

/**
 * Read-only search; the session id and the term both go in the query string.
 */
interface SparkMentionsApi {
    /**
     * Searches mentions for a spark session.
     * @param sparkSessionId Spark session id of the spark whose mentions will be searched.
     * @param searchTerm Search term of the mention.
     */
    @ReadEndpoint("mentions/sparks")
    fun searchSparkMentions(@QueryParam("spark_session_id") sparkSessionId: Long, @QueryParam("search_term") searchTerm: String): ApiResult<SparkMentionsResponse>
}
