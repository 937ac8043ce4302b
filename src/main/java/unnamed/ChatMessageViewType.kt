package unnamed

/** The row kinds of a chat thread's messages (and its join and leave rows), each with the view type its row delegate takes. */
enum class ChatMessageViewType(val id: Int) {
    CurrentUserTextMessage(2001),
    CurrentUserImageMessage(2002),
    PeerTextMessage(2003),
    PeerImageMessage(2004),
    SystemMessage(2005)
}

/** The name the row adapters give the same kinds. */
typealias ChatRowType = ChatMessageViewType
