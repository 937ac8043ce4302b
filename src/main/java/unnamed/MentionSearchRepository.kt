package unnamed

import io.reactivex.Single

/** Searches the users that can be mentioned in the sparks of session [sparkSessionId]. */
class MentionSearchRepository(private val mentionsApi: SparkMentionsApi, private val sparkSessionId: Long) {

    /** Users whose names match [searchTerm]; an empty term finds all. */
    fun search(searchTerm: String?): Single<MentionUserListResponse> =
        mentionsApi.searchSparkMentions(sparkSessionId, searchTerm.orEmpty())

    companion object {
        fun create(sparkSessionId: Long) =
            MentionSearchRepository(ServiceLocator.instance.get(SparkMentionsApi::class.java), sparkSessionId)
    }
}

/** The mention search presenter's name for the search. */
typealias SearchSparkMentionOperation = MentionSearchRepository
