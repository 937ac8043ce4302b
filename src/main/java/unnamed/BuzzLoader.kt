package unnamed

/**
 * Loads buzz data from the server.
 *
 * @property buzzService - An accessor for the Buzz service
 * @property cursor - requested position in list
 * @property count - Number of items per page
 */
class BuzzLoader(
    private val buzzService: TidbitService,
    private val cursor: Int?,
    private var count: Int) {

    companion object {

        // Creates a loader for the specified cursor/count
        fun create(count: Int, cursor: Int?): BuzzLoader {

            // The service is looked up through the shared locator on every create call.
            val apiService = ServiceLocator.instance
                .serviceFactory()
                .create(TidbitService::class.java)

            return BuzzLoader(apiService, cursor, count)
        }
    }

    /**
     * Load a Page of BuzzItems from the tidbit web service.
     */
    fun loadBuzz(): Call<PageResponse> {
        // Each call builds a new request with the same cursor and count; a null cursor is passed
        // through.
        return buzzService.getTidbits(cursor, count)
    }
}
