package unnamed

import io.reactivex.Single

/** Makes a group chat of the user and the picked colleagues, with a name. */
class CustomGroupChatOperation(private val chatService: ChatService) {

    fun createGroupChat(name: String, participantIds: Set<ChatUserId>): Single<ChatMessage2> =
        chatService.createGroupChat(name, participantIds.map { it.value })

    companion object {
        val factory get() = this

        fun create() = CustomGroupChatOperation(ServiceLocator.getInstance().getService(ChatService::class.java))
    }
}

/** The name the new chat screen gives the same operation. */
typealias ChatThreadRepository = CustomGroupChatOperation
