package unnamed

import com.google.firebase.database.DataSnapshot

data class ChatUserMeta(
    val userId: ChatUserId,
    val nudgeUserId: Int?,
    val name: String,
    val photoUrl: String?,
    val isArchived: Boolean
) {
    /** The names the repository gives the app's user id, the name and the photo. */
    val colorIndex: Int? get() = nudgeUserId
    val displayName: String get() = name
    val avatarUrl: String? get() = photoUrl

    companion object ChatUserMetaFactory {
        /**
         * Returns null unless snapshot.exists() is true and a non-empty key is found.
         */
        fun fromSnapshot(snapshot: DataSnapshot): ChatUserMeta? {
            if (!snapshot.exists()) {
                return null
            }

            val key = snapshot.ref.parent?.key
            if (key.isNullOrEmpty()) return null

            return fromMap(snapshot.value as? Map<String, Any?>, ChatUserId(key))
        }

        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, Any?>?, userId: ChatUserId): ChatUserMeta? {
            if (map == null) return null

            val intId = map["user_id"].asIntOrNull()
            val name = map["name"] as String?
            val photoUrl = map["photoURL"] as String?
            val isArchived = map["is_archived"] as Boolean? ?: false

            // An unusable user_id or a null or empty name rejects the whole entry. is_archived
            // defaults to false when absent.
            if (intId == null || name.isNullOrEmpty()) return null

            return ChatUserMeta(userId, intId, name, photoUrl, isArchived)
        }
    }
}

/** The name the repository gives the same meta. */
typealias UserMeta = ChatUserMeta
