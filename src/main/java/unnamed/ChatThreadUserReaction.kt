/*
 * Reads a chat thread's reactions from a Firebase Realtime Database snapshot and builds the values
 * written when a user reacts. fromSnapshot walks one child per reaction type, takes its users map
 * and passes each user entry to parseUser through parseUsers. buildUserValues writes the same keys
 * that parseUser reads. Entries with missing required values or unknown reaction keys are skipped
 * rather than failing.
 */
package unnamed

import java.time.LocalDateTime
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ServerValue

data class ChatThreadUserReaction(
        val userId: ChatUserId,
        val nudgeUserId: Int,
        val name: String,
        val photoUrl: String?,
        val date: Long,
        val reactionType: ChatRowData
) {

    companion object Factory {
        val FACTORY get() = this

        fun parseReactions(snapshot: DataSnapshot) = fromSnapshot(snapshot)

        /** The values [parseUser] reads, for [userMeta] reacting now. */
        fun create(userMeta: ChatUserMeta) = buildUserValuesFromMeta(userMeta)

        fun fromSnapshot(snapshot: DataSnapshot): Map<ChatRowData, List<ChatThreadUserReaction>> {
            if (!snapshot.exists() || !snapshot.hasChildren()) return emptyMap()

            val reactionUserMap: MutableMap<ChatRowData, List<ChatThreadUserReaction>> = mutableMapOf()
            snapshot.children.forEach { eachSnapshot ->
                val reactionType = ChatRowData.fromKey(eachSnapshot.key) ?: return@forEach
                @Suppress("UNCHECKED_CAST")
                val usersMap = eachSnapshot.child("users")
                        .value as? Map<String, Any>
                reactionUserMap[reactionType] = parseUsers(usersMap, reactionType)
            }

            return reactionUserMap
        }

        fun parseUser(value: Map<String, Any>?, reactionType: ChatRowData, userId: ChatUserId): ChatThreadUserReaction? {
            if (null == value) return null

            val userDate = ValueConverters.asLong(value["date"])
            val nudgeUserId = ValueConverters.asInt(value["user_id"])
            // A present but non-string name throws ClassCastException here, and photo_url does the
            // same.
            val name = value["name"] as String?
            val photoUrl = value["photo_url"] as String?

            return if(!name.isNullOrBlank() && userDate != null && nudgeUserId != null) {
                ChatThreadUserReaction(userId, nudgeUserId, name, photoUrl, userDate, reactionType)
            } else {
                null
            }
        }

        fun parseUsers(value: Map<String, Any>?, reactionType: ChatRowData): List<ChatThreadUserReaction> {
            if (null == value) return emptyList()
            return value.mapNotNull { entry ->
                @Suppress("UNCHECKED_CAST")
                parseUser(entry.value as? Map<String, Any>, reactionType, ChatUserId(entry.key))
            }
        }

        /**
         * Keys match those read by parseUser. The date is written as ServerValue.TIMESTAMP, not a
         * local clock value.
         */
        fun buildUserValues(nudgeUserId: Int, name: String, photoUrl: String?): kotlin.collections.Map<kotlin.String, kotlin.Any?> {
            return mapOf(
                    "user_id" to nudgeUserId,
                    "name" to name,
                    "photo_url" to photoUrl,
                    "date" to ServerValue.TIMESTAMP
            )
        }

        fun buildUserValuesFromMeta(userMeta: ChatUserMeta): kotlin.collections.Map<kotlin.String, kotlin.Any?> {
            // Requires nudgeUserId to be set; a null value throws NullPointerException.
            return buildUserValues(userMeta.nudgeUserId!!, userMeta.name, userMeta.photoUrl)
        }
    }

    /**
     * Computed once at construction, falling back to the current time when date cannot be
     * converted. equals ignores this value.
     */
    val dateTime: LocalDateTime = date.asLocalDateTime() ?: LocalDateTime.now()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatThreadUserReaction) return false

        if (userId != other.userId) return false
        if (nudgeUserId != other.nudgeUserId) return false
        if (name != other.name) return false
        if (photoUrl != other.photoUrl) return false
        if (date != other.date) return false
        if (reactionType != other.reactionType) return false

        return true
    }
}

/** The name the repository gives the same reaction. */
typealias Reaction = ChatThreadUserReaction
