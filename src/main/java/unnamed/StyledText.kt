package unnamed

import android.text.Spanned
import android.text.SpannableStringBuilder

/**
 * Text built with spans: [text] with [spans] over all of it, then more text with its own spans,
 * or spans over a part found in the text. A span given as an array stands for its elements; a
 * null text is empty.
 */
class StyledText(text: CharSequence?, vararg spans: Any) : SpannableStringBuilder() {
    init {
        append(text ?: "", *spans)
    }

    /** Appends [text] with [spans] over it. */
    fun append(text: CharSequence, vararg spans: Any): StyledText {
        val start = length
        append(text)
        setSpans(start, length, spans)
        return this
    }

    /** Puts [spans] over the first occurrence of [part]; nothing when the text lacks it. */
    fun addSpans(part: String, vararg spans: Any): StyledText {
        val start = indexOf(part)
        if (start >= 0) setSpans(start, start + part.length, spans)
        return this
    }

    fun addSpan(part: String, vararg spans: Any) = addSpans(part, *spans)
    fun applySpan(part: String, vararg spans: Any) = addSpans(part, *spans)
    fun applyStyle(part: String, vararg spans: Any) = addSpans(part, *spans)
    fun findAndSpanFirst(part: String, vararg spans: Any) = addSpans(part, *spans)

    private fun setSpans(start: Int, end: Int, spans: Array<out Any>) {
        for (span in spans.flatMap { if (it is Array<*>) it.filterNotNull() else listOf(it) }) {
            setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
