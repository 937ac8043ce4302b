package unnamed

/** A participant of a chat thread as its participants list shows them. */
data class ChatParticipantViewModel(val participant: ChatParticipant) : ViewItem {
    val title: String get() = participant.fullName
    val profileImage: ImageSource2 get() = participant.profileImage
    val userId: Int get() = participant.id

    override val viewType: Int get() = VIEW_TYPE

    companion object {
        /** The participants list's rows (ChatParticipantAdapter). */
        const val VIEW_TYPE = 601239612

        fun fromParticipants(contacts: List<Contact>): List<ChatParticipantViewModel> =
            contacts.mapNotNull { ChatParticipant.fromContact(it) }.map(::ChatParticipantViewModel)
    }
}
