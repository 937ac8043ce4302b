/*
 * Stands in for the tokenizer of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): finds the mention query
 * being typed, a word that starts with the prefix and ends at the cursor.
 */
package unnamed

class TagSpan(val config: TagConfig) {
    /** Where the query that ends at cursor starts (at its prefix), or -1 when none is typed. */
    fun findQueryStart(text: CharSequence, cursor: Int): Int {
        var i = cursor - 1
        while (i >= 0 && !text[i].isWhitespace()) {
            if (text.startsWith(config.prefix, i) && (i == 0 || text[i - 1].isWhitespace())) return i
            i--
        }
        return -1
    }
}
