package unnamed

import io.reactivex.Single

/**
 * Searches Buzz with a search term.
 *
 * @property buzzService The buzz service to use.
 * @property searchTerm The search query.
 */
class BuzzSearchSource(
    val buzzService: TidbitService,
    var searchTerm: String
) {

    /**
     * Searches for buzz articles.
     */
    fun searchBuzz(): Single<BuzzSearchResult> {
        // searchTerm is read at call time, so changing it changes the next search.
        return buzzService.searchTidbits(searchTerm)
    }

    companion object {

        /**
         * Returns a new instance for the given search term.
         */
        fun create(searchTerm: String): BuzzSearchSource {
            // The service is taken from the global ServiceLocator. The constructor accepts any
            // TidbitService.
            val buzzService = ServiceLocator.instance.locator().get(TidbitService::class.java)
            return BuzzSearchSource(buzzService, searchTerm)
        }
    }
}
