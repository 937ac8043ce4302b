package unnamed

/** The chat database writes that change a message that was sent. */
object MessageUpdates {
    /** [deleteReference] (relative to the message) as updates from the database's root. */
    fun deleteMessage(threadId: ChatThreadId, messageId: ChatMessageId, deleteReference: Map<String, Any?>): Map<String, Any?> =
        deleteReference.mapKeys { (key, _) -> "threads/${threadId.value}/messages/${messageId.value}/$key" }
}
