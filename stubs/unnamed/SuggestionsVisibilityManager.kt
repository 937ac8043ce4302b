/*
 * Stands in for the suggestions visibility manager of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): shows or hides the
 * suggestion list.
 */
package unnamed

interface SuggestionsVisibilityManager {
    fun displaySuggestions(display: Boolean)

    fun isDisplayingSuggestions(): Boolean
}
