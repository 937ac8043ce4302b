package unnamed

/**
 * The colleagues picked for a new chat or to add to one, in the order picked: one makes a direct
 * chat, more a group, whose default name is the first names of the user and those picked.
 */
data class ChatSelectedContacts(
    val currentUserFirstName: String? = null,
    val contacts: List<ContactViewModel> = emptyList()
) {
    val contactIds: Set<ChatUserId> get() = contacts.map { it.chatUserId() }.toSet()

    val selectionType: ChatType
        get() = when (contacts.size) {
            0 -> ChatType.UNKNOWN
            1 -> ChatType.DIRECT
            else -> ChatType.CUSTOM_GROUP
        }

    val displayTitle: String
        get() = (listOfNotNull(currentUserFirstName?.takeIf { it.isNotBlank() }) + contacts.map { it.firstName }).joinToString(", ")

    /** The list models' spellings of the two. */
    @JvmName("contactList")
    fun getContacts(): List<ContactViewModel> = contacts
    @JvmName("displayTitleText")
    fun getDisplayTitle(): String = displayTitle

    fun containsContact(contact: ContactViewModel): Boolean = contacts.any { it.userId == contact.userId }

    fun contains(contact: ContactViewModel): Boolean = containsContact(contact)

    /** Picks [contact], or unpicks it when it is picked. */
    fun toggleContact(contact: ContactViewModel): ChatSelectedContacts =
        copy(contacts = if (containsContact(contact)) contacts.filterNot { it.userId == contact.userId } else contacts + contact)
}
