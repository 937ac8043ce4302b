package unnamed

import io.reactivex.Single

class ChatFeed(private val chatService: ChatService) {

    /**
     * Retrieves the [ChatMessage2]s representing the chat history for the user identified by the
     * given [ChatUserId].
     */
    fun observeChat(chatPeerId: ChatUserId): Single<ChatMessage2> =
        chatService.observeMessages(chatPeerId.value)

    /**
     * Factory for creating [ChatFeed] instances from the [ServiceLocator].
     */
    companion object Factory {
        val factory get() = this

        // Looks up ChatService in the shared ServiceLocator container, so each call builds a new
        // ChatFeed around that service.
        fun create(): ChatFeed =
            ChatFeed(ServiceLocator.instance.container.get(ChatService::class.java))
    }
}
