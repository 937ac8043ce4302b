/*
 * Forwards broadcast content and target group ids to the service, which returns the Single result;
 * create() fetches that service from ServiceLocator.
 */
package unnamed

import io.reactivex.Single

class BroadcastSender(val broadcastMessageService: BroadcastMessageService) {

    fun sendBroadcast(content: String, groupIds: Set<Long>): Single<BroadcastMessage> {
        return broadcastMessageService.send(content, groupIds)
    }

    companion object {
        fun create(): BroadcastSender {
            val service = ServiceLocator.getInstance().get(BroadcastMessageService::class.java)
            return BroadcastSender(service)
        }
    }
}
