package unnamed

/**
 * Represents a conversation item.
 *
 * @property isRead Whether the conversation has been read.
 * @property isArchived Whether the conversation has been archived.
 * @property kind The conversation kind.
 * @property name The name of the conversation.
 * @property summary The summary of the conversation.
 */
interface ConversationItem : ViewItem {
    val isRead: Boolean
    val isArchived: Boolean
    val kind: ConversationKind
    val name: String
    /**
     * Separate from summary, and neither string is nullable, so implementers must supply both.
     */
    val subtitle: String
    val summary: String
}
