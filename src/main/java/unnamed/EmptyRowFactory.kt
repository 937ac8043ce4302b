package unnamed

/** The row of the vetting review when nobody waits for review; its button leaves the review. */
object EmptyRowFactory {

    private data class ReviewEmptyRow(
        override val title: String,
        override val description: String,
        override val subtitle: String
    ) : TaskHeader {
        override val isEnabled: Boolean get() = true
        override val viewType: Int get() = 9000
    }

    @JvmStatic
    fun create(): ViewItem = ReviewEmptyRow(
        LocalizedStrings.getMyTeamReviewEmptyTitle(),
        LocalizedStrings.getMyTeamReviewEmptyMessage(),
        LocalizedStrings.getMyTeamReviewEmptyButtonTitle()
    )
}
