package unnamed

import io.reactivex.Single

/** Searches the user's colleagues to chat with (all of them for no query). */
class SearchChatContactsOperation(private val contactApi: ContactApi) {

    fun search(query: String?): Single<ContactsResponse> = contactApi.searchContacts(query.orEmpty().trim())

    companion object {
        val factory get() = this

        fun create() = SearchChatContactsOperation(ServiceLocator.getInstance().getService(ContactApi::class.java))
    }
}
