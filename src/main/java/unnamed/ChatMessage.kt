/*
 * Models chat messages kept in a Firebase Realtime Database tree and converts between snapshots
 * and plain maps. Reading goes from fromSnapshot to fromMap, which picks a concrete subclass by
 * the map's "message-type" value. Writing goes from the create…Update helpers to the create…Map
 * helpers and then to buildMessageMap, which builds the map to store with a server timestamp under
 * "date". Subclasses supply the time, the ids, the type and the authorship check.
 */
package unnamed

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ServerValue
import java.time.LocalDateTime

sealed class ChatMessage {

    abstract val timestamp: LocalDateTime
    abstract val timeMillis: Long
    abstract val messageId: ChatMessageId
    abstract val threadId: ChatThreadId
    abstract val type: ChatMessageType

    abstract fun isAuthoredBy(userId: ChatUserId?): Boolean

    /** The time of the message; [dateValue] in server millis. */
    val creationDate: LocalDateTime get() = timestamp
    val dateValue: Long get() = timeMillis

    companion object {

        fun createTextMessageUpdate(authorUserId: ChatUserId, authorName: String, senderDeviceId: Int?, senderPhotoUrl: String?, textMessage: String) =
            createTextMessageMap(authorUserId, authorName, senderDeviceId, senderPhotoUrl, textMessage)

        fun createImageMessageUpdate(authorUserId: ChatUserId, senderDeviceId: Int?, authorName: String, senderPhotoUrl: String?, encodedImageUrl: String) =
            createImageMessageMap(authorUserId, senderDeviceId, authorName, senderPhotoUrl, encodedImageUrl)

        /**
         * Returns null unless snapshot.exists() holds and both the thread id and the message id are
         * non-blank.
         */
        fun fromSnapshot(snapshot: DataSnapshot): ChatMessage? {
            if (!snapshot.exists()) {
                return null
            }
            // The thread id is the key two levels above the message. For a snapshot at
            // threads/t1/messages/m7, the message id is m7 and the thread id is t1. A snapshot too
            // near the root gives a null key and so returns null.
            val threadId = snapshot.ref.parent?.parent?.key
            val messageId = snapshot.key
            if (threadId.isNullOrBlank() || messageId.isNullOrBlank()) {
                return null
            }
            val data = snapshot.value
            // A value that is not a map, such as a bare string, a number or null, becomes null,
            // and fromMap then returns null.
            val dataMap = if (data is Map<*, *>) {
                data as Map<String, Any?>
            } else {
                null
            }
            return fromMap(dataMap, ChatThreadId(threadId), ChatMessageId(messageId))
        }

        fun fromMap(map: Map<String, Any?>?, threadId: ChatThreadId, messageId: ChatMessageId): ChatMessage? {
            map ?: return null

            // A type that resolves to UNKNOWN yields null. The TEXT and USER_LEFT branches cast
            // the map to non-null values.
            return when (ChatMessageType.fromValue(MapValues.asString(map["message-type"]))) {
                ChatMessageType.IMAGE -> ChatImageMessage.fromMap(map, threadId, messageId)
                ChatMessageType.TEXT -> ChatTextMessage.fromMap(map as Map<String, Any>, threadId, messageId)
                ChatMessageType.USER_JOINED -> ChatUserJoinedMessage.fromMap(map, threadId, messageId)
                ChatMessageType.USER_LEFT -> ChatUserLeftMessage.fromMap(map as Map<String, Any>, threadId, messageId)
                ChatMessageType.UNKNOWN -> null
            }
        }

        fun createTextMessageMap(authorUserId: ChatUserId, authorName: String, senderDeviceId: Int?, senderPhotoUrl: String?, textMessage: String): Map<String, Any>? {
            return buildMessageMap(authorUserId, senderDeviceId, authorName, senderPhotoUrl, textMessage, messageType = ChatMessageType.TEXT)
        }

        fun createImageMessageMap(authorUserId: ChatUserId, senderDeviceId: Int?, authorName: String, senderPhotoUrl: String?, encodedImageUrl: String): Map<String, Any>? {
            // This text is stored as "payload" next to "image-payload", so every image message
            // built here also carries a text payload.
            val fallbackText = "[Picture Message]\n \nNot Seeing an image?\nDownload the latest version of Brightpath."
            return buildMessageMap(authorUserId, senderDeviceId, authorName, senderPhotoUrl, fallbackText, encodedImageUrl, ChatMessageType.IMAGE)
        }

        private fun buildMessageMap(senderUserId: ChatUserId, senderDeviceId: Int?, senderName: String, senderPhotoUrl: String? = null, textMessage: String? = null, imageMessage: String? = null, messageType: ChatMessageType): Map<String, Any>? {
            // Returns null only when both text and image are null or empty. An empty text with a
            // non-empty image still builds a map.
            if (textMessage.isNullOrEmpty() && imageMessage.isNullOrEmpty()) {
                return null
            }

            val authorMap = ChatAuthor.createMap(senderUserId, senderDeviceId, senderName, senderPhotoUrl)
            // ServerValue.TIMESTAMP is a placeholder that the Firebase server replaces with its
            // own time on write, so "date" never comes from the device clock.
            val map = mapOf("date" to ServerValue.TIMESTAMP, "message-type" to messageType.value, "author" to authorMap).toMutableMap<String, Any>()
            // Payload keys are added only when they are non-empty, so a built map never holds an
            // empty "payload" or "image-payload".
            if (!textMessage.isNullOrEmpty()) {
                map["payload"] = textMessage
            }
            if (!imageMessage.isNullOrEmpty()) {
                map["image-payload"] = imageMessage
            }
            return map
        }
    }
}

/** The names the repository gives the messages. */
typealias ThreadMessage = ChatMessage
typealias TextMessage = ChatTextMessage
typealias ImageMessage = ChatImageMessage
