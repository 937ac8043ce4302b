package unnamed

/**
 * A reminder card of the nudge feed (NudgeCardReminderView): its header, media and texts, with the
 * read button while it is not read yet (locked: the card itself takes no taps).
 */
interface ReminderModel : ViewItem, RowContent, MediaItemSummary, ViewCreator {
    fun getLabel(): String
    fun getBody(): String?
    fun getDateScheduled(): String?
    fun getButtonTitle(): String
    /** The gravity of the read button's text. */
    fun getGravity(): Int

    val timestamp: String? get() = getDateScheduled()
    val isLocked: Boolean get() = isEnabled
    val readButtonColor: Int get() = ThemeColors.reminderColor()
    val readButtonText: String get() = getButtonTitle()
}

/** The names the view model and the feed's listener give a reminder card; its header is a [RowContent]. */
typealias NudgeReminderOffer = ReminderModel
typealias ReminderViewable = ReminderModel
typealias NudgeReminderCell = RowContent

/**
 * The header of a reminder or knowledge card: the kind's icon and title (by whether it is answered,
 * and rightly) and the points pill (the points to be had while it can be answered, then those
 * earned), the points shown unless the nudge gives none.
 */
data class NudgeHeader(
    val nudgeState: NudgeState,
    private val basePoints: Int,
    private val earnedPoints: Int,
    private val isBasePointsVisible: Boolean,
    private val kind: OfferKind = OfferKind.REMINDER
) : RowContent {
    override val title2: String
        get() = when {
            kind == OfferKind.REMINDER -> if (nudgeState.canAnswer()) LocalizedStrings.getNudgeFeedReminderTitle() else LocalizedStrings.getNudgeFeedReminderReadTitle()
            nudgeState == NudgeState.NEW -> LocalizedStrings.getNudgeFeedQuizTitle()
            nudgeState == NudgeState.CORRECT -> LocalizedStrings.getNudgeFeedQuestionCorrectTitle()
            else -> LocalizedStrings.getNudgeFeedQuestionIncorrectTitle()
        }
    override val icon get() = if (kind == OfferKind.REMINDER) IconDrawables.getNudgeCardAnnouncementIcon() else IconDrawables.getNudgeCardQuestionIcon()
    override val count2 get() = PointsCalculator.calculate(points = basePoints, additionalPoints = earnedPoints, includePoints = isEnabled)
    override val isSelected get() = isBasePointsVisible
    override val isEnabled get() = nudgeState.canAnswer()
    override val dividerHeight get() = ThemeColors.dividerHeight()
}

/** The points a card's pill shows: the nudge's [points] while they can be earned, else the [additionalPoints] earned. */
object PointsCalculator {
    fun calculate(points: Int, additionalPoints: Int, includePoints: Boolean) = if (includePoints) points else additionalPoints
}
