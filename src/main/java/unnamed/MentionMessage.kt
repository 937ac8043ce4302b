package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify

/**
 * A message of the activity feed with the users it mentions: the server writes a mention as
 * "@{userId}" in [text]. [formattedText] shows each as "@Name", a link to the user
 * ("nudge_userid:<id>", see [MentionHelper]), and makes web addresses links.
 */
data class MentionMessage(val text: String, val userMentions: List<UserMention>) {

    fun formattedText(): CharSequence {
        val formatted = SpannableStringBuilder()
        val mentions = mutableListOf<Triple<Int, Int, Int>>()
        var end = 0
        MENTION_TAG.findAll(text).forEach { tag ->
            formatted.append(text, end, tag.range.first)
            val userId = tag.groupValues[1].toInt()
            val mention = userMentions.firstOrNull { it.userId == userId }
            if (mention == null) {
                // A tag of a user the message doesn't name stays as it is.
                formatted.append(tag.value)
            } else {
                val start = formatted.length
                formatted.append(MentionHelper.atMention(mention.userName))
                mentions += Triple(start, formatted.length, userId)
            }
            end = tag.range.last + 1
        }
        formatted.append(text, end, text.length)
        // Linkify drops the links it finds already there, so the mentions are linked after it.
        Linkify.addLinks(formatted, Linkify.WEB_URLS)
        mentions.forEach { (start, stop, userId) ->
            formatted.setSpan(URLSpan(MentionHelper.nudgeUserIdTag(userId)), start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return formatted
    }

    private companion object {
        val MENTION_TAG = Regex("@\\{(\\d+)\\}")
    }
}

/** The feed items' name for making one. */
fun MentionText(message: String, userMentions: List<UserMention>) = MentionMessage(message, userMentions)
