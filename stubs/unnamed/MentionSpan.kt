/*
 * Stands in for the mention span of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): marks the text of one
 * mention and colours it.
 */
package unnamed

import android.text.style.ForegroundColorSpan

class MentionSpan(private val mention: Mentionable, color: Int) : ForegroundColorSpan(color) {
    fun mention(): Mentionable = mention
}
