package unnamed

/** A colleague as the chat's contact lists show them (new chat, add participants): selected or not. */
data class ContactViewModel(
    val userId: Int,
    val title: String,
    val firstName: String,
    val profileImage: ImageSource2,
    val isSelected: Boolean = false
) : ViewItem {

    override val viewType: Int get() = VIEW_TYPE

    /** The same colleague, selected or not. */
    override fun isSameItem(other: Any?): Boolean = (other as? ContactViewModel)?.userId == userId

    /** A colleague's chat user id is their user id. */
    fun chatUserId(): ChatUserId = ChatUserId(userId.toString())

    fun displayName(): String = title

    fun sortKey(): String = title

    companion object {
        const val VIEW_TYPE = 7301

        fun fromContact(contact: Contact) = ContactViewModel(
            userId = contact.userId,
            title = listOfNotNull(contact.firstName, contact.lastName).joinToString(" "),
            firstName = contact.firstName.orEmpty(),
            profileImage = ImageSource2.create(contact.profilePhotoUrl)
        )

        fun fromList(contacts: List<Contact>): List<ContactViewModel> = contacts.map(::fromContact)

        fun fromChatContacts(contacts: List<Contact>): List<ContactViewModel> = fromList(contacts)
    }
}
