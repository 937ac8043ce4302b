package unnamed

/**
 * One pin of a pin summary as its item view shows it: the pin's icon and how many times the user
 * received it, as a count badge, a star for many, or no badge for one.
 */
interface PinSummaryItem {
    val pinIcon: ImageSource
    val countText: String
    val badgeType: PinBadgeType

    fun icon(): ImageSource = pinIcon
    fun displayMode(): PinSummaryDisplayMode = badgeType
    fun countText(): String = countText
}

typealias PinSummaryViewable = PinSummaryItem

/** The badge on a pin of a summary. */
enum class PinSummaryDisplayMode { STAR, COUNT, NONE }

typealias PinBadgeType = PinSummaryDisplayMode
