package unnamed

import com.google.firebase.database.DataSnapshot

/** Reads a thread's member from threads/{thread}/users/{user}, as the pair [ChatUserThread]. */
object ThreadUser {
    /** Null unless the snapshot exists and both keys are non-blank. */
    fun fromSnapshot(snapshot: DataSnapshot): ChatUserThread? {
        if (!snapshot.exists()) return null
        val threadId = snapshot.ref.parent?.parent?.key
        val userId = snapshot.key
        if (threadId.isNullOrBlank() || userId.isNullOrBlank()) return null
        return ChatUserThread(ChatThreadId(threadId), ChatUserId(userId))
    }
}
