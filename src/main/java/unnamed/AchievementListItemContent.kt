package unnamed

/**
 * An achievement that a user received, as a row of a pin history: its pin and when it came. The
 * colleague's history shows it as a [Titled] row (the pin's name as header, the date as body).
 */
interface AchievementListItemContent : Titled {
    val pinName: String
    val pinIcon: ImageSource
    val createdDate: String

    override val header: String get() = pinName
    override val link: ImageSource get() = pinIcon
    override val body: String get() = createdDate
}

typealias PublicAchievementViewable = AchievementListItemContent
