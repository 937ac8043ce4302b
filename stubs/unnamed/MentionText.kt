/*
 * Stands in for the editable text of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): a copy of the field's text
 * that keeps its mention spans.
 */
package unnamed

import android.text.SpannableStringBuilder

class MentionText(text: CharSequence) : SpannableStringBuilder(text) {
    /** The mentions in the order they stand in the text. */
    val mentionSpans: List<MentionSpan>
        get() = getSpans(0, length, MentionSpan::class.java).sortedBy { getSpanStart(it) }
}
