package unnamed

/**
 * Indicates the state of a pin summary.
 */
interface PinSummaryState : DiffItem {

    /**
     * Whether the give cheers button is visible.
     */
    val isGiveCheersVisible: Boolean

    /**
     * The number of pins.
     */
    val pinCount: Int

    /**
     * Whether the state has summary content.
     */
    fun hasSummaryContent(): Boolean

    /**
     * The pin summary items.
     */
    val pinSummaryItems: List<PinSummaryItem>

    /**
     * The summary title.
     */
    val summaryTitle: String

    override fun viewType(): Int = VIEW_TYPE

    companion object {
        /** The view type of the pin summary row of my profile. */
        const val VIEW_TYPE = 200

        /** The signed-in user's own summary: their pins, and a line on the cheers they have not seen yet. */
        fun fromResponse(response: PinSummaryResponse): PinSummaryState =
            Summary(PinSummaryItemViewModel.createList(response.pinSummaries), response.pinCount)
    }

    /** The [PinSummaryState] that [fromResponse] makes. */
    data class Summary(override val pinSummaryItems: List<PinSummaryItem>, override val pinCount: Int) : PinSummaryState {
        override val isGiveCheersVisible: Boolean get() = pinCount > 0
        override val summaryTitle: String get() = LocalizedStrings.getCheersSummaryUnreadV2(pinCount)
        override fun hasSummaryContent(): Boolean = pinSummaryItems.isNotEmpty() || isGiveCheersVisible
    }
}
