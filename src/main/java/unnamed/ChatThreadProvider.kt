/*
 * Sends a rename for one fixed chat thread through ChatService. The Factory gets that service from
 * the ServiceLocator client and binds it to the thread id.
 */
package unnamed

import io.reactivex.Completable

class ChatThreadProvider(
    private val chatService: ChatService,
    private val threadId: ChatThreadId) {

    /**
     * Passes the thread id's raw value and the new name to updateThreadName, and returns the
     * Completable it gives back.
     */
    fun fetchChat(threadName: String) : Completable {
        return chatService.updateThreadName(threadId.value, threadName)
    }

    object Factory {
        fun create(threadId: ChatThreadId): ChatThreadProvider {
            val chatService = ServiceLocator.getClient().getService(ChatService::class.java)
            return ChatThreadProvider(chatService, threadId)
        }
    }

    companion object {
        @JvmField
        val factory = Factory
    }
}
