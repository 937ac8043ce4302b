package unnamed

/**
 * Indicates the state of a pin summary.
 */
interface PinSummaryState : DiffItem {

    /**
     * Whether the give cheers button is visible.
     */
    fun isGiveCheersVisible(): Boolean

    /**
     * The number of pins.
     */
    fun getPinCount(): Int

    /**
     * Whether the state has summary content.
     */
    fun hasSummaryContent(): Boolean

    /**
     * The pin summary items.
     */
    fun getPinSummaryItems(): List<PinSummaryItem>

    /**
     * The summary title.
     */
    fun getSummaryTitle(): String
}
