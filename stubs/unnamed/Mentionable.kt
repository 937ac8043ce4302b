/*
 * Stands in for the mention type of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here), in the form the app's
 * callers use: something that can be mentioned in a text, such as Mention.
 */
package unnamed

interface Mentionable {
    val userId: Int
    val userName: String

    /** The text the mention shows in the field. */
    fun getDisplayName(mode: DisplayMode): String

    /** How much of the mention a deletion inside it takes away. */
    fun getDeleteType(): DeleteType

    enum class DisplayMode {
        FULL
    }

    enum class DeleteType {
        /** Deleting any character of the mention deletes all of it. */
        FULL_DELETE
    }
}
