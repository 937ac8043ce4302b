package unnamed

/**
 * The pin summary row of a colleague's public profile: the pins they received, and whether the
 * give-cheers button shows.
 */
interface PinSummaryViewModel : ViewItem {
    val pinSummaryItems: List<PinSummaryItem>
    val showGiveCheersButton: Boolean

    fun getItemLimit(): Int
    fun hasSummaryContent(): Boolean

    val hasSummaryContent: Boolean get() = hasSummaryContent()
    val isGiveCheersVisible: Boolean get() = showGiveCheersButton

    override fun viewType(): Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 201
    }
}

typealias PublicPinSummaryState = PinSummaryViewModel
typealias PublicPinSummaryViewable = PinSummaryViewModel
