package unnamed

import io.reactivex.Single

/**
 * A plain pass-through to the service with no caching.
 */
class BroadcastMessageRepository(private val broadcastMessageService: BroadcastMessageService) {

    companion object {
        /**
         * create the repository
         */
        fun create(): BroadcastMessageRepository {
            // create() takes the service from the shared ServiceLocator, while the constructor
            // accepts any BroadcastMessageService.
            val serviceLocator: ServiceLocator = ServiceLocator.Companion.instance
            val service = serviceLocator
                    .serviceFactory()
                    .create(BroadcastMessageService::class.java)
            return BroadcastMessageRepository(service)
        }
    }

    /**
     * Fetch broadcast messages
     */
    fun loadBroadcastMessages(cursor: String?, limit: Int): Single<BroadcastMessages> =
            broadcastMessageService.getBroadcastMessages(cursor, limit)
}
