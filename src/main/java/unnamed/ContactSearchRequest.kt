package unnamed

/**
 * Executes a search for other users based on the search term provided.
 *
 * @param contactService service used to communicate contact search queries to the server.
 *
 * @param searchTerm term used to filter down the list of matching users.
 */
class ContactSearchRequest(private val contactService: ContactApi, var searchTerm: String) {

    companion object {

        /**
         * Gets a ContactApi from the ServiceLocator; the primary constructor accepts any
         * ContactApi directly. search() reads searchTerm at call time, so changes apply.
         */
        fun create(searchTerm: String): ContactSearchRequest {
            val contactService = ServiceLocator.getInstance().createService(ContactApi::class.java)
            return ContactSearchRequest(contactService, searchTerm)
        }
    }

    /**
     * Executes a search for any other users matching the current `searchTerm`.
     */
    fun search(): ApiCall<ContactSearchResponse> = contactService.searchContacts(searchTerm)
}
