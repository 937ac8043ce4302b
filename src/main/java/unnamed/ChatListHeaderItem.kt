package unnamed

/** The title row of a section of the chat list (group chats, direct chats). */
data class ChatListHeaderItem(val title: String) : ViewItem {
    override val viewType: Int get() = 999
}
