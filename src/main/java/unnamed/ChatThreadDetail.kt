/*
 * Builds chat thread details either from a database snapshot, where the thread id is the key of
 * the snapshot's parent, or from a map already read. fromSnapshot checks that the snapshot exists,
 * the parent key and the map shape, then hands off to fromDataMap.
 */
package unnamed

import com.google.firebase.database.DataSnapshot

/**
 * Details of a chat thread.
 */
data class ChatThreadDetail(

    /*
     * The member variables.
     */
    val threadId: ChatThreadId,
    val isArchived: Boolean,
    val name: String?,
    val type: ChatType
) {
    companion object {

        // Factory methods
        fun fromSnapshot(snapshot: DataSnapshot): ChatThreadDetail? {
            return if (snapshot.exists()) {

                // Extract the thread id (the parent's key) and data map
                val threadId = snapshot.reference().parent()?.key()
                val dataMap = snapshot.value() as? Map<String, Any?>
                // A missing or blank parent key, or a value that is not a map, yields null rather
                // than a detail with an unusable id.
                if (dataMap != null && threadId != null && !threadId.isBlank()) {
                    return fromDataMap(dataMap, ChatThreadId(threadId))
                } else {
                    null
                }
            } else {
                null
            }
        }
        fun fromDataMap(dataMap: Map<String, Any?>, threadId: ChatThreadId): ChatThreadDetail? {
            // A stored value that is present but not a Boolean makes this cast throw instead of
            // returning null.
            val isArchived = dataMap["is_archived"] as Boolean?
            val name = dataMap["name"] as String?
            val typeRaw = NumberUtils.toLong(dataMap["type_v4"])
            val type = ChatType.fromValue(typeRaw)

            // Only is_archived is required: name may be null, and type_v4 goes through
            // NumberUtils.toLong before ChatType maps it.
            return if (isArchived != null) {
                ChatThreadDetail(threadId, isArchived, name, type)
            }
            else {
                null
            }
        }
    }
}

/** The name the repository gives the same details. */
typealias ThreadDetail = ChatThreadDetail
