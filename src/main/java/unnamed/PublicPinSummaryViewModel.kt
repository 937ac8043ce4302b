package unnamed

/**
 * View model for a public pin summary.
 */
data class PublicPinSummaryViewModel(
    override val pinSummaryItems: List<PinSummaryItem>,
    override val showGiveCheersButton: Boolean
) : PinSummaryViewModel {

    override fun getItemLimit(): Int = 10000

    /**
     * Content exists when the give cheers button shows, even with no items.
     */
    override fun hasSummaryContent(): Boolean = showGiveCheersButton || pinSummaryItems.isNotEmpty()

    /**
     * Any two pin summary view models count as the same item, whatever they hold.
     */
    override fun isSameItem(other: Any?): Boolean = other is PinSummaryViewModel

    /**
     * Items and showGiveCheersButton are compared, so a change in either is a content change.
     */
    override fun isSameContent(other: Any?): Boolean =
        if (other is PinSummaryViewModel) pinSummaryItems == other.pinSummaryItems && showGiveCheersButton == other.showGiveCheersButton else false

    /**
     * A factory for creating view models.
     */
    companion object Factory {
        val FACTORY: Factory get() = this

        fun create(status: UserStatus, showAllButton: Boolean) = createFromResponse(status, showAllButton)


        fun createFromResponse(summaryResponse: PinSummaryResponse, showAllButton: Boolean): PinSummaryViewModel {
            return create(summaryResponse.pinSummaries, showAllButton)
        }

        /**
         * Creates a view model for a pin summary.
         */
        fun create(pinSummaries: List<PinSummary>, showAllButton: Boolean): PinSummaryViewModel {
            return PublicPinSummaryViewModel(PinSummaryItemViewModel.FACTORY.createItems(pinSummaries), showAllButton)
        }
    }
}
