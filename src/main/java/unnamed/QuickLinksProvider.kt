package unnamed

import io.reactivex.Single

/***
 * Provider for communicating with server for retrieving quick links.
 * @param quickLinksService Service interface being used for communicating with server.
 */
class QuickLinksProvider(private val quickLinksService: QuickLinksService) {

  companion object {
    /** The quick links list's name for this factory. */
    val factory get() = this

    /**
     * Function for creating a QuickLinksProvider with the QuickLinksService instance
     * obtained from the ServiceLocator.
     * @return Instance of QuickLinksProvider.
     */
    fun create(): QuickLinksProvider {
      // The service is resolved from ServiceLocator once, when the provider is created, and is
      // kept for its lifetime.
      val quickLinksService =
        ServiceLocator.instance.getService(QuickLinksService::class.java)
      return QuickLinksProvider(quickLinksService)
    }
  }

  /**
   * Fetches paginated quick links from the server.
   * @param page API result page number.
   * @return A reference to the asynchronous fetch request.
   */
  fun fetchQuickLinks(page: Int): Single<PaginatedQuickLinksResponse> {
    // The page number is passed to the service unchanged.
    return quickLinksService.getQuickLinks(page)
  }
}
