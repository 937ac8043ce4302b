package unnamed

/** The mention of a user picked from the mention suggestions. */
object MentionFactory {
    fun toMention(item: SenderItem): Mention = Mention(item.senderId, item.senderName)

    fun create(item: SenderItem) = toMention(item)
}

/** The task compose view's name for it. */
typealias MentionSpanFactory = MentionFactory
