/*
 * Holds one image message of a chat thread, built by parse from a raw key-value map. It exposes
 * values derived once at construction: the sender key, the parsed image URLs and a LocalDateTime
 * for the epoch-millisecond date. Equality, hashing and toString use the seven constructor values,
 * so separately built messages with the same fields compare equal. deleteReference supplies the
 * field changes that turn the message into an archived text message with its image payload
 * cleared.
 */
package unnamed

import java.time.LocalDateTime

class ChatImageMessage(
    override val threadId: ChatThreadId,
    override val messageId: ChatMessageId,
    private val date: Long,
    val payload: String,
    val author: ChatAuthor,
    val imagePayload: String,
    val reactions: Map<ChatReactionType, ChatMessageReaction>
) : ChatMessage() {

    override val type: ChatMessageType
        get() = ChatMessageType.IMAGE

    /**
     * Computed once from author; isAuthoredBy compares against this value.
     */
    val senderKey: ChatUserId = author.chatUserId

    /**
     * Parsed once from imagePayload when the object is built.
     */
    val image: ChatImageUrls = ChatImageUrls.fromPayload(imagePayload)

    /**
     * The changes (relative to the message) that mark it deleted: the image goes and the message
     * stays as a deleted text message.
     */
    val deleteReference: Map<String, Any?>
        get() = mapOf("archived" to true, "message-type" to ChatMessageType.TEXT.value, "image-payload" to null)

    /**
     * Falls back to the current time when the date cannot be converted. In that case timestamp can
     * differ from timeMillis, which always returns the raw date.
     */
    private val time: LocalDateTime = DateTimeUtils.fromEpochMillis(date) ?: LocalDateTime.now()

    override val timestamp: LocalDateTime
        get() = time

    override val timeMillis: Long
        get() = date

    fun isAuthorBlocked(userPrefs: UserPreferences): Boolean = userPrefs.isBlocked(author.nudgeUserId)

    override fun isAuthoredBy(userId: ChatUserId?): Boolean {
        // A null userId never matches, since senderKey is non-null.
        return userId == senderKey
    }

    /**
     * Compares every constructor field, including the raw date; derived fields such as image and
     * time are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatImageMessage) return false

        if (threadId != other.threadId) return false
        if (messageId != other.messageId) return false
        if (date != other.date) return false
        if (payload != other.payload) return false
        if (author != other.author) return false
        if (imagePayload != other.imagePayload) return false
        if (reactions != other.reactions) return false

        return true
    }

    /**
     * Combines the same fields as equals, in the same order, with the usual 31 multiplier, so
     * equal messages get equal hashes.
     */
    override fun hashCode(): Int {
        var result = threadId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + payload.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + imagePayload.hashCode()
        result = 31 * result + reactions.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatImageMessage(threadId=$threadId, messageId=$messageId, date=$date, payload=$payload, author=$author, imagePayload=$imagePayload, reactions=$reactions)"
    }

    companion object {
        /**
         * Same as parse.
         */
        fun fromMap(queryResult: Map<String, Any?>?, threadId: ChatThreadId, messageId: ChatMessageId) = parse(queryResult, threadId, messageId)

        /**
         * Returns null for a null map, or when the author, a non-empty payload, a non-empty image
         * payload or a convertible date is missing. Reactions never cause a rejection.
         */
        fun parse(queryResult: Map<String, Any?>?, threadId: ChatThreadId, messageId: ChatMessageId): ChatImageMessage? =
            if (queryResult == null) {
                null
            } else {
                // The plain String? casts throw ClassCastException if a value is present but not a
                // string. Reactions and author use safe casts instead.
                val payload = queryResult["payload"] as String?
                val imageUrl = queryResult["image-payload"] as String?
                val timestamp = NumberConversions.toLongOrNull(queryResult["date"])
                // Absent or non-map reactions reach parseReactions as null.
                val reactions = ChatMessageReaction.parseReactions(queryResult["reactions"] as? Map<*, *>)
                val author = ChatAuthor.parse(queryResult["author"] as? Map<*, *>)
                if (author == null || payload.isNullOrEmpty() || imageUrl.isNullOrEmpty() || timestamp == null) {
                    null
                } else {
                    ChatImageMessage(
                        threadId,
                        messageId,
                        timestamp,
                        payload,
                        author,
                        imageUrl,
                        reactions
                    )
                }
            }
    }

}
