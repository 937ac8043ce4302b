/*
 * Builds the points toast for a ScoreAction from localized text and the spark icon tinted in the
 * accent colour.
 */
package unnamed

/** The toast that the spark points header shows for points earned. */
object ScoreToastMapper {

    fun toToast(score: ScoreAction): SparkPointsToast {
        // Any kind other than post or comment reads as a like, including the empty kind of
        // ScoreAction.NONE.
        val action = when (score.kind) {
            "post" -> LocalizedStrings.getSparkToastPost()
            "comment" -> LocalizedStrings.getSparkToastComment()
            else -> LocalizedStrings.getSparkToastLike()
        }
        return SparkPointsToast(
            LocalizedStrings.getSparkToastTemplate(score.pointsEarned, action, score.likes, score.comments),
            IconDrawables.getSparkIcon().tintDrawable(ThemeColors.getAccentColor())
        )
    }
}
