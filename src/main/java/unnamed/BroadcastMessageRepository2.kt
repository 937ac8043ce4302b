/*
 * Wraps BroadcastMessageService and passes broadcast lookups straight through. create() gets the
 * service from the ServiceLocator singleton.
 */
package unnamed

import io.reactivex.Completable

class BroadcastMessageRepository constructor(private val broadcastMessageService: BroadcastMessageService) {
    fun getBroadcastMessage(broadcastId: Long): Completable? {
        return broadcastMessageService.getBroadcastMessage(broadcastId)
    }

    companion object {
        fun create(): BroadcastMessageRepository {
            val client = ServiceLocator.instance().getService(BroadcastMessageService::class.java)
            return BroadcastMessageRepository(client)
        }
    }
}
