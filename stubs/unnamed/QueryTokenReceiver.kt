/*
 * Stands in for the query receiver of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): told each mention query
 * as it is typed; returns the names of the suggestion lists it will fill.
 */
package unnamed

fun interface QueryTokenReceiver {
    fun onQueryReceived(queryToken: QueryToken): List<String>
}
