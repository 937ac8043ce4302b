package unnamed

import java.time.LocalDateTime

/** A row of a chat thread that tells of a change of its members: its [label] ("Ben joined the chat"). */
sealed class ChatSystemMessageItemViewModel : Timed {
    abstract val id: ChatMessageId
    abstract val label: String

    override val viewType: Int get() = ChatMessageViewType.SystemMessage.id

    /** A system row stands alone: it is not grouped with its neighbours. */
    override fun merge(other: Timed): Timed = this

    override fun isSameItem(other: Any?): Boolean = (other as? ChatSystemMessageItemViewModel)?.id == id

    data class UserJoined(override val id: ChatMessageId, override val dateTime: LocalDateTime, val userName: String) :
        ChatSystemMessageItemViewModel() {
        override val label: String get() = LocalizedStrings.getChatMessageUserJoined(userName)
    }

    data class UserLeft(override val id: ChatMessageId, override val dateTime: LocalDateTime, val userName: String) :
        ChatSystemMessageItemViewModel() {
        override val label: String get() = LocalizedStrings.getChatMessageUserLeft(userName)
    }
}
