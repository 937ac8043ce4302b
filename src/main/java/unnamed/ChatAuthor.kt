package unnamed

/**
 * The chat user a message names (its author, or the target and initiator of a join or leave):
 * their chat user id, the app's user id, name and photo, as the message keeps them under
 * "author", "target" or "initiator".
 */
data class ChatAuthor(
    val userId: ChatUserId,
    val nudgeUserId: Int,
    val name: String,
    val photoUrl: String?
) {
    val chatUserId: ChatUserId get() = userId
    val id: Int get() = nudgeUserId

    companion object FACTORY {
        /** Null unless the map holds the chat user id, a numeric user_id and a non-empty name. */
        fun fromMap(map: Map<*, *>?): ChatAuthor? {
            if (map == null) return null
            val chatUserId = ValueConverters.asString(map["id"])
            val userId = ValueConverters.asInt(map["user_id"])
            val name = ValueConverters.asString(map["name"])
            if (chatUserId.isNullOrEmpty() || userId == null || name.isNullOrEmpty()) return null
            return ChatAuthor(ChatUserId(chatUserId), userId, name, ValueConverters.asString(map["photoURL"]))
        }

        fun parse(map: Map<*, *>?): ChatAuthor? = fromMap(map)

        /** The map that [fromMap] reads; the photo is left out when there is none. */
        fun createMap(userId: ChatUserId, nudgeUserId: Int?, name: String, photoUrl: String?): Map<String, Any> =
            listOfNotNull(
                "id" to userId.value,
                nudgeUserId?.let { "user_id" to it },
                "name" to name,
                photoUrl?.let { "photoURL" to it }
            ).toMap()
    }
}
