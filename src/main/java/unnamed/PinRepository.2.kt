package unnamed

import io.reactivex.Single

class PinRepository(
        private val pinService: PinService
) {
    companion object {
        /**
         * Resolves PinService from the shared ServiceLocator. The constructor takes a service
         * directly, for callers that supply their own.
         */
        fun create(): PinRepository {
            val locator = ServiceLocator.getInstance()
            val pinService = locator.get(PinService::class.java)
            return PinRepository(pinService)
        }

        fun getInstance() = create()

        /** A page of the signed-in user's own received pins, private ones too. */
        fun lifetimePointHistory(page: Int) = PinHistoryRequest(create().pinService, null, page)
    }

    fun fetchPins(): Single<PinStatus> {
        return pinService.getCheers()
    }

    /** The cheers and the achievements the signed-in user received, one record per pin. */
    fun getReceivedPins() = pinService.getCheersReceived()
    fun getReceivedAchievements() = pinService.getReceivedAchievements()
}

typealias ReceivedPinRepository = PinRepository
