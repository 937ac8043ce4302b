package unnamed

import io.reactivex.Flowable

/** Fetches the token that signs the user in to the chat database from the server. */
class RetrieveTokenOperation(private val chatService: ChatService) {

    fun fetch(): Flowable<ChatToken> = chatService.fetchToken().toFlowable()

    companion object {
        val FACTORY = Factory()
    }

    class Factory {
        fun create() = RetrieveTokenOperation(ServiceLocator.getInstance().getService(ChatService::class.java))
    }
}
