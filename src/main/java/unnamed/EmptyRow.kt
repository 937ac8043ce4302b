package unnamed

/**
 * The row a list shows in place of content it doesn't have: a title and a message, in the
 * rounded empty view ([com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter]), without a button.
 */
data class EmptyRow(override val title: String, override val description: String) : TaskHeader {
    override val isEnabled: Boolean get() = false
    override val subtitle: String get() = ""

    override fun viewType(): Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 9000

        /** A colleague's profile with nothing beyond its top row. */
        @JvmStatic
        fun create() = EmptyRow(LocalizedStrings.getPublicProfileEmptyTitle(), LocalizedStrings.getPublicProfileEmptyMessage())
    }
}
