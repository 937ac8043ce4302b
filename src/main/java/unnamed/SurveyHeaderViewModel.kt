/*
 * Derives a survey header card from the nudge state: a new survey gets the feed title, while
 * correct or incorrect answers get the results celebration title.
 */
package unnamed

import android.graphics.drawable.Drawable

data class SurveyHeaderViewModel(
    val nudgeState: NudgeState,
    private val basePoints: Int,
    private val earnedPoints: Int,
    val hasPoints: Boolean,
) : BaseViewModel() {
    override val icon: Drawable get() = IconDrawables.getNudgeCardSurveyIcon()

    override val title2: String get() {
        return when (nudgeState) {
            NudgeState.NEW -> LocalizedStrings.getNudgeFeedSurveyTitle()
            NudgeState.INCORRECT, NudgeState.CORRECT -> LocalizedStrings.getNudgeDetailResultsCelebrationSurvey()
        }
    }

    /**
     * Points are computed with includePoints set to isEnabled, so they depend on whether the state
     * can still be answered.
     */
    override val count2: Int get() =
        PointsCalculator.calculate(points = basePoints, additionalPoints = earnedPoints, includePoints = isEnabled)

    override val isSelected: Boolean
        get() = hasPoints

    override val dividerHeight: Int get() = ThemeColors.dividerHeight()

    override val isEnabled: Boolean
        get() = nudgeState.canAnswer()
}
