package unnamed

import com.google.firebase.database.DataSnapshot

/**
 * Pairs a chat thread id with a user id.
 */
data class ChatUserThread(
    val threadId: ChatThreadId,
    val userId: ChatUserId
) {
    companion object {
        /**
         * Builds a [ChatUserThread] from a snapshot, or returns null when the snapshot
         * does not exist or one of the ids is missing or blank.
         */
        fun fromSnapshot(snapshot: DataSnapshot): ChatUserThread? {
            if (snapshot.exists()) {
                // The user id is the key two levels above the snapshot's reference.
                val userId = snapshot.reference().parent()?.parent()?.key()
                // The snapshot's own key becomes the thread id.
                val channelId = snapshot.key()

                // Both ids must be non-blank; otherwise this falls through to null rather than
                // building an id from an empty key.
                if (!userId.isNullOrBlank() && !channelId.isNullOrBlank()) {
                    return ChatUserThread(
                        threadId = ChatThreadId(channelId),
                        userId = ChatUserId(userId)
                    )
                }
            }
            return null
        }
    }
}

/** The name the repository gives the same pair (read from users/{user}/threads). */
typealias UserThread = ChatUserThread
