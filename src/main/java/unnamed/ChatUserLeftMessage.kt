package unnamed

import java.time.LocalDateTime

internal data class ChatUserLeftMessage(
    private val threadId: ChatThreadId,
    private val messageId: ChatMessageId,
    private val date: Long,
    private val initiator: ChatParticipant?,
    private val target: ChatParticipant
) : ChatMessage() {

    private val type = ChatMessageType.USER_LEFT

    /**
     * When fromEpochMillis yields null, the timestamp falls back to the time of construction,
     * while getTimeMillis still returns the raw date.
     */
    private val time = DateTimeUtils.fromEpochMillis(date) ?: LocalDateTime.now()

    override fun getMessageId(): ChatMessageId = messageId

    override fun getThreadId(): ChatThreadId = threadId

    override fun getTimestamp(): LocalDateTime = time

    override fun getTimeMillis(): Long = date

    override fun getType(): ChatMessageType = type

    override fun isVisibleTo(userPrefs: UserPreferences): Boolean = userPrefs.isBlocked(target.getUserId())

    /**
     * A null userId matches a message with no initiator, since both sides are then null.
     */
    override fun isAuthoredBy(userId: ChatUserId?): Boolean = userId == initiator?.getChatUserId()

    fun getTarget(): ChatParticipant {
        return target
    }

    companion object Factory {
        fun fromMap(map: Map<String, Any>?, threadId: ChatThreadId, messageId: ChatMessageId): ChatUserLeftMessage? {
            if (map == null) {
                return null
            }
            val date = ValueParsing.parseLong(map["date"])
            val initiator = ChatParticipant.Factory.fromMap(map["initiator"] as? Map<*, *>)
            val target = ChatParticipant.Factory.fromMap(map["target"] as? Map<*, *>)
            // A missing or unparseable target or date drops the whole message, but a missing
            // initiator is allowed.
            if (target == null || date == null) {
                return null
            }
            return ChatUserLeftMessage(threadId, messageId, date, initiator, target)
        }
    }

}
