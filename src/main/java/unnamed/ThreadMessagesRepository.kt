/*
 * Fetches one page of chat messages for a fixed thread by passing the thread id's value and the
 * page number to ChatService; create takes the service from ServiceLocator.
 */
package unnamed

import io.reactivex.Single

class ThreadMessagesRepository(private val chatService: ChatService, private val threadId: ChatThreadId) {
    fun fetchMessages(page: Int): Single<ChatMessagesPage> = chatService.fetchMessages(threadId.value, page)

    companion object {
        fun create(threadId: ChatThreadId): ThreadMessagesRepository {
            val service = ServiceLocator.registry()
                    .get(ChatService::class.java)
            return ThreadMessagesRepository(service, threadId)
        }
    }
}
