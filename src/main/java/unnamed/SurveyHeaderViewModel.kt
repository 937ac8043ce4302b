package unnamed

import android.graphics.drawable.Drawable

data class SurveyHeaderViewModel(
    val nudgeState: NudgeState,
    private val basePoints: Int,
    private val earnedPoints: Int,
    val hasPoints: Boolean,
) : BaseViewModel(action = null) {
    override fun getIcon(): Drawable = IconDrawables.getNudgeCardSurveyIcon()

    override fun getTitle2(): String {
        return when (nudgeState) {
            NudgeState.NEW -> LocalizedStrings.getNudgeFeedSurveyTitle()
            // Both answered states share one celebration title.
            NudgeState.INCORRECT, NudgeState.CORRECT -> LocalizedStrings.getNudgeDetailResultsCelebrationSurvey()
        }
    }

    /**
     * isEnabled is passed as includePoints, so the count depends on whether the nudge can still be
     * answered.
     */
    override fun getCount2(): Int =
        PointsCalculator.calculate(points = basePoints, additionalPoints = earnedPoints, includePoints = isEnabled)

    override val isSelected: Boolean
        get() = hasPoints

    override fun getDividerHeight(): Int = ThemeColors.dividerHeight()

    override val isEnabled: Boolean
        get() = nudgeState.canAnswer()
}
