package unnamed

import io.reactivex.Completable

/** Takes the user out of the chat thread [threadId]. */
class LeaveChatThreadOperation(private val chatService: ChatService, private val threadId: ChatThreadId) {

    fun execute(): Completable = chatService.leaveThread(threadId.value)

    companion object {
        fun create(threadId: ChatThreadId) =
            LeaveChatThreadOperation(ServiceLocator.getInstance().getService(ChatService::class.java), threadId)
    }
}
