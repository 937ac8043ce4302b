/*
 * Models a chat event in which a target user left a thread, possibly removed by an initiator, and
 * builds it from a raw map. fromMap rejects maps that lack a parseable date or a target. The date
 * serves both as raw millis and, converted once, as the timestamp.
 */
package unnamed

import java.time.LocalDateTime

internal data class ChatUserLeftMessage(
    override val threadId: ChatThreadId,
    override val messageId: ChatMessageId,
    private val date: Long,
    private val initiator: ChatAuthor?,
    val target: ChatAuthor
) : ChatMessage() {

    override val type = ChatMessageType.USER_LEFT

    /**
     * Converted once at construction; if the millis can't be converted, the current time is used,
     * so timestamp then no longer matches timeMillis.
     */
    private val time = DateTimeUtils.fromEpochMillis(date) ?: LocalDateTime.now()

    override val timestamp: LocalDateTime get() = time

    override val timeMillis: Long get() = date

    fun isVisibleTo(userPrefs: UserPreferences): Boolean = !userPrefs.isBlocked(target.nudgeUserId)

    /**
     * With no initiator this compares against null, so a null userId matches and returns true.
     */
    override fun isAuthoredBy(userId: ChatUserId?): Boolean = userId == initiator?.chatUserId

    companion object Factory {
        fun fromMap(map: Map<String, Any>?, threadId: ChatThreadId, messageId: ChatMessageId): ChatUserLeftMessage? {
            if (map == null) {
                return null
            }
            val date = ValueParsing.parseLong(map["date"])
            val initiator = ChatAuthor.FACTORY.fromMap(map["initiator"] as? Map<*, *>)
            val target = ChatAuthor.FACTORY.fromMap(map["target"] as? Map<*, *>)
            if (target == null || date == null) {
                return null
            }
            return ChatUserLeftMessage(threadId, messageId, date, initiator, target)
        }
    }

}
