/*
 * Holds one text chat message and builds it from a loosely typed map through fromMap, which
 * returns null unless an author, a non-empty payload and a date are all present. The stored
 * epoch-millisecond date feeds timeMillis and timestamp, and timestamp falls back to the current
 * time when DateTimeUtils cannot convert it. Equality, hashing and toString cover the same seven
 * constructor values.
 */
package unnamed

import java.time.LocalDateTime

class ChatTextMessage(
    threadId   : ChatThreadId,
    messageId  : ChatMessageId,
    private val date       : Long,
    val payload    : String,
    val author     : ChatAuthor,
    val reactions  : Map<ChatRowData, ChatMessageReaction>,
    val isArchived : Boolean
) : ChatMessage() {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromMap(
            data      : Map<String, Any>?,
            threadId  : ChatThreadId,
            messageId : ChatMessageId
        ) : ChatTextMessage? {
            // A null map yields null; the return inside the let exits fromMap itself, so a failed
            // check also gives null rather than a half-built message.
            return data?.let {
                val payload    = data["payload"] as String?
                val date       = NumberUtils.toLong(data["date"])
                // A missing or null "archived" entry counts as not archived.
                val isArchived = (data["archived"] as Boolean?) ?: false
                // The safe cast hands null to the parser when "reactions" is absent or not a map.
                val reactions  = ChatMessageReaction.FACTORY.parseReactions(data["reactions"] as? Map<*, *>)
                val author     = ChatAuthor.FACTORY.fromMap(data["author"] as? Map<*, *>)
                // For example, a map with author and date but payload "" is rejected.
                if (author == null || payload.isNullOrEmpty() || date == null) {
                    // Required fields are missing
                    return null
                } else {
                    ChatTextMessage(
                        threadId   = threadId,
                        messageId  = messageId,
                        date       = date,
                        payload    = payload,
                        author     = author,
                        reactions  = reactions,
                        isArchived = isArchived
                    )
                }
            }
        }
    }

    /**
     * Read once at construction from the author, so isAuthoredBy and senderKey compare against
     * this stored id.
     */
    val authorId : ChatUserId = author.userId
    val senderKey : ChatUserId get() = authorId

    /** The changes (relative to the message) that mark it deleted: it shows as a deleted message. */
    val deleteReference : Map<String, Any?> get() = mapOf("archived" to true)

    //region: Message implementation
    override val timestamp        : LocalDateTime = DateTimeUtils.fromEpochMillis(date) ?: LocalDateTime.now()
    /**
     * Keeps the raw epoch milliseconds, unlike timestamp, which may have fallen back to now.
     */
    override val timeMillis       : Long          = date
    override val messageId        : ChatMessageId = messageId
    override val threadId         : ChatThreadId  = threadId
    override val type             : ChatMessageType         = ChatMessageType.TEXT

    /**
     * A null userId never matches, because authorId is non-null.
     */
    override fun isAuthoredBy(userId: ChatUserId?) : Boolean = (userId == authorId)
    /**
     * Uses author.id, not authorId, for the block check.
     */
    fun isBlockedFor(userPrefs: UserPreferences): Boolean = userPrefs.isBlocked(author.id)
    //endregion Message implementation

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatTextMessage) return false

        // Compares every constructor value, so two messages with the same ids but different
        // reactions or archive state are unequal.
        if (threadId != other.threadId) return false
        if (messageId != other.messageId) return false
        if (date != other.date) return false
        if (payload != other.payload) return false
        if (author != other.author) return false
        if (reactions != other.reactions) return false
        if (isArchived != other.isArchived) return false

        return true
    }

    /**
     * Mixes the same seven values as equals with the usual multiply-by-31 scheme, keeping equal
     * messages' hashes equal.
     */
    override fun hashCode(): Int {
        var result = threadId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + payload.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + reactions.hashCode()
        result = 31 * result + isArchived.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatTextMessage(threadId=$threadId, messageId=$messageId, date=$date, payload=$payload, author=$author, reactions=$reactions, isArchived=$isArchived)"
    }
}
