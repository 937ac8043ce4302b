package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan

/**
 * The text of a timeline entry: [comment] with its mentions written as tags (`@{userId}`, see
 * [MentionHelper.mentionTag]) and the mentioned users. Shown, each tag reads `@name`; with
 * [mentionsLinked] the name is a link that the rows report as the user's (`nudge_userid:id`).
 */
data class TaskComment(val comment: String?, val userMentions: List<UserMention>?, val mentionsLinked: Boolean) {

    val text: CharSequence? get() = displayText()

    fun displayText(): CharSequence? {
        val comment = comment ?: return null
        val shown = SpannableStringBuilder(comment)
        userMentions.orEmpty().forEach { mention ->
            val tag = MentionHelper.mentionTag(mention.userId)
            var start = shown.indexOf(tag)
            while (start >= 0) {
                val name = MentionHelper.atMention(mention.userName)
                shown.replace(start, start + tag.length, name)
                if (mentionsLinked) {
                    shown.setSpan(URLSpan(MentionHelper.nudgeUserIdTag(mention.userId)), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                start = shown.indexOf(tag, start + name.length)
            }
        }
        return shown
    }
}

typealias TaskText = TaskComment
