package unnamed

/** The mention of a user picked from the mention suggestions. */
object MentionFactory {
    fun toMention(item: SenderItem): Mention = Mention(item.senderId, item.senderName)
}
