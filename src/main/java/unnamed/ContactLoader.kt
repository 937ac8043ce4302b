/*
 * Fetches contacts for one contact id through a ContactApi; create gets that API from
 * ServiceLocator's client.
 */
package unnamed

class ContactLoader(private val contactService: ContactApi, private var contactId: Int) {
    companion object {
        fun create(contactId: Int): ContactLoader {
            val contactApi = ServiceLocator.client().create(ContactApi::class.java)
            return ContactLoader(contactApi, contactId)
        }
    }

    /**
     * Each call builds a new ApiCall from the stored contactId.
     */
    fun loadContact(): ApiCall<ContactsResponse> {
        return contactService.getContacts(contactId)
    }
}
