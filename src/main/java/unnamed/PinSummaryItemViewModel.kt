/*
 * Maps pin summaries to row models one for one, keeping their order. It derives the shown icon,
 * count text and badge from the stored values.
 */
package unnamed

data class PinSummaryItemViewModel(
        val pinId: Int,
        val rawPinIcon: ImageSource,
        val isUnknown: Boolean,
        val count: Int
): PinSummaryItem {

    companion object Factory {
        val FACTORY: Factory get() = this

        fun createItems(pinSummaries: List<PinSummary>) = createList(pinSummaries)

        fun createList(pinSummaries: List<PinSummary>): List<PinSummaryItemViewModel> {
            return pinSummaries.map { createFromSummary(it) }
        }

        fun createFromSummary(pinSummary: PinSummary): PinSummaryItemViewModel {
            val pinId = pinSummary.pin.id
            val rawPinIcon = ImageSource.UrlSource.create(pinSummary.pin.iconUrl)
            // Unknown pins keep their URL source in rawPinIcon, but pinIcon swaps in the local
            // unknown-pin drawable.
            val isUnknown = pinSummary.pin.type == ReactionType2.UNKNOWN
            val count = pinSummary.totalCount

            return PinSummaryItemViewModel(pinId = pinId, rawPinIcon = rawPinIcon, isUnknown = isUnknown, count = count)
        }
    }

    override val pinIcon: ImageSource
        get() = if (isUnknown) ImageSource.DrawableSource.create(IconDrawables.getUnknownPin()) else rawPinIcon

    override val countText: String
        get() = count.toString()

    /**
     * Counts above 9 get STAR, 2 to 9 get COUNT, and 1 or less gets NONE. For example, 10 gives
     * STAR and 5 gives COUNT.
     */
    override val badgeType: PinBadgeType
        get() = if (count > 9) PinBadgeType.STAR else if (count > 1) PinBadgeType.COUNT else PinBadgeType.NONE

    /**
     * Compares the stored constructor values, not the derived pinIcon, matching the data class
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinSummaryItemViewModel) return false
        if (pinId != other.pinId) return false
        if (rawPinIcon != other.rawPinIcon) return false
        if (isUnknown != other.isUnknown) return false
        if (count != other.count) return false
        return true
    }
}
