package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Colleagues of the signed-in user as the server lists them: a page of the contact list (with its
 * [pagination]) or the matches of a search (which are not paged).
 */
data class ContactsResponse(
    @SerializedName("contacts") val contacts: List<Contact>,
    @SerializedName("pagination") val pagination: Pagination?
) {
    /** The chat's contact search's spelling of [contacts]. */
    fun contacts(): List<Contact> = contacts
}

typealias ContactPage = ContactsResponse
typealias ContactSearchResult = ContactsResponse
typealias ContactSearchResponse = ContactsResponse
