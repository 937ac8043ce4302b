package unnamed

import java.time.LocalDateTime

/**
 * The system message that a user joined a thread: who joined ([target]) and who added them
 * ([initiator], absent when they joined by themselves).
 */
data class ChatUserJoinedMessage(
    override val threadId: ChatThreadId,
    override val messageId: ChatMessageId,
    private val date: Long,
    private val initiator: ChatAuthor?,
    val target: ChatAuthor
) : ChatMessage() {

    override val type = ChatMessageType.USER_JOINED

    override val timestamp: LocalDateTime = DateTimeUtils.fromEpochMillis(date) ?: LocalDateTime.now()

    override val timeMillis: Long get() = date

    override fun isAuthoredBy(userId: ChatUserId?): Boolean = userId == initiator?.chatUserId

    companion object Factory {
        /** Null without a target or a date; the initiator may be missing. */
        fun fromMap(map: Map<String, Any?>?, threadId: ChatThreadId, messageId: ChatMessageId): ChatUserJoinedMessage? {
            map ?: return null
            val date = ValueConverters.asLong(map["date"]) ?: return null
            val target = ChatAuthor.fromMap(map["target"] as? Map<*, *>) ?: return null
            return ChatUserJoinedMessage(threadId, messageId, date, ChatAuthor.fromMap(map["initiator"] as? Map<*, *>), target)
        }
    }
}
