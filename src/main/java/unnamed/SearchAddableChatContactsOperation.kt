package unnamed

import io.reactivex.Single

/** Searches the user's colleagues who are not in the thread [threadId] yet (all of them for no query). */
class SearchAddableChatContactsOperation(private val chatService: ChatService, private val threadId: ChatThreadId) {

    fun execute(query: String?): Single<ContactsResponse> = chatService.searchAddableContacts(threadId.value, query.orEmpty().trim())

    companion object {
        fun create(threadId: ChatThreadId) =
            SearchAddableChatContactsOperation(ServiceLocator.getInstance().getService(ChatService::class.java), threadId)
    }
}

/** The name the add participants screen gives the same search. */
typealias ChatParticipants = SearchAddableChatContactsOperation
