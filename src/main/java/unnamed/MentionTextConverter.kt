/*
 * Turns mention text into plain text in which each mention span is replaced by its user's tag,
 * along with the set of mentioned user ids and the original text. All edits go to a copy, so the
 * receiver keeps its spans.
 */
package unnamed

fun MentionText.toMentionData(): MentionData {
    val mentionTextCopy = MentionText(this)
    // Each span's start and end are read just before that span is replaced, rather than all at
    // once beforehand.
    mentionTextCopy.mentionSpans.forEach { mentionSpan ->
        val tag = MentionHelper.mentionTag(mentionSpan.mention().userId)
        mentionTextCopy.replace(
            mentionTextCopy.getSpanStart(mentionSpan),
            mentionTextCopy.getSpanEnd(mentionSpan),
            tag
        )
    }
    // The ids come from the original's spans, and toSet keeps a user mentioned twice only once.
    val mentions = mentionSpans
        .map { it.mention().userId }
        .toSet()
    return MentionData(
        text = mentionTextCopy.toString(),
        userIds = mentions,
        original = this
    )
}

/** [toMentionData] as the compose views and the comment input call it. */
object MentionTextConverter {
    @JvmStatic
    fun toMentionData(text: MentionText): MentionData = text.toMentionData()
}
