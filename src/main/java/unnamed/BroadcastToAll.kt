package unnamed

import io.reactivex.Single

/** Sends a broadcast message to every group the user may send to. */
class BroadcastToAll(private val broadcastMessageService: BroadcastMessageService) {

    fun sendBroadcast(content: String): Single<BroadcastMessage> = broadcastMessageService.sendToAll(content)

    companion object {
        fun create(): BroadcastToAll = BroadcastToAll(ServiceLocator.getInstance().get(BroadcastMessageService::class.java))
    }
}
