/*
 * Fetches pages of the offers feed through OffersService, adding the app version and a fixed page
 * size to each request.
 */
package unnamed

import io.reactivex.Single

class OffersRepository(
        private val offersService: OffersService,
        private val appVersion: String,
        private val limit: Int
) {
    fun fetchOffers(acknowledged: Boolean, fromOfferId: String?): Single<OffersFeed> =
            offersService.getOffersFeed(acknowledged, fromOfferId, limit, appVersion)

    fun getLimit() = limit

    companion object {
        /**
         * Each call builds a new repository, and create() throws if DeviceInfo.appVersion()
         * returns null.
         */
        fun getInstance() = create()

        fun create(): OffersRepository =
                OffersRepository(
                        offersService = ServiceLocator.client().create(OffersService::class.java),
                        appVersion = DeviceInfo.appVersion()!!,
                        limit = 10
                )
    }
}
