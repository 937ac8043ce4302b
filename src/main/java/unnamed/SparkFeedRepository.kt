package unnamed

import io.reactivex.Observable

/**
 * Repository responsible for returning a list of sparks.
 */
class SparkFeedRepository(
        private val sparkService: SparkService,
        private val ownerId: Long,
        private val topicId: Long
) {
    /**
     * Factory for creating the [SparkFeedRepository].
     */
    companion object Factory {
        /**
         * ownerId and topicId are fixed for the repository's life; a new owner or topic needs a
         * new instance.
         */
        fun create(ownerId: Long, topicId: Long): SparkFeedRepository {
            return SparkFeedRepository(
                    sparkService = ServiceLocator.instance().create(SparkService::class.java),
                    ownerId = ownerId,
                    topicId = topicId
            )
        }
    }

    /**
     * Fetches a page of the most recent sparks.
     */
    fun fetchSparks(page: Int, pageSize: Int): Observable<Spark2> {
        // ownerId is sent as the author filter, and results are always sorted by most recent.
        return sparkService.getSparks(
                authorId = ownerId,
                topicId = topicId,
                pageSize = pageSize,
                page = page,
                sort = SparkSort.RECENT.value
        )
    }
}
