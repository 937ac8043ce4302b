/*
 * Turns a nudge and its answer state into what a result row shows: a title, a button label, a
 * colour, a redirect state and a point count, each picked by a when over the offer kind or the
 * redirect category. create builds it from NudgeModel and NudgeState, the with methods return
 * changed copies once an answer or points arrive, and writeToParcel and ParcelCreator carry all
 * nine fields in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * View model for the results of a nudge's detail.
 *
 * @see NudgeOfferKind
 */
data class NudgeDetailViewModel(
    val hasPoints: Boolean,
    val earnedPoints: Int,
    val nudgeOfferKind: NudgeOfferKind,
    val nudgeRedirectKind: SpotlightCategory,
    val isCompleted: Boolean,
    val isCorrect: Boolean,
    val correctAnswer: String?,
    val followUpMessage: String?,
    val disableTallyForTests: Boolean = false
) : ListRowModel, Parcelable {

    /**
     * Rows are selectable only for nudges that award points.
     */
    override val isSelectable: Boolean get() = hasPoints

    override val actionState: RedirectState
        get() = when (nudgeRedirectKind) {
            // Every redirect category except UNKNOWN leads to a redirect; hasRedirect makes the
            // same split as a Boolean, so the two must change together.
            SpotlightCategory.REFERRAL,
            SpotlightCategory.SPARK_SESSION,
            SpotlightCategory.BUZZ,
            SpotlightCategory.CHAT,
            SpotlightCategory.MY_PROFILE,
            SpotlightCategory.CHEERS -> RedirectState.REDIRECT
            SpotlightCategory.UNKNOWN -> RedirectState.DONE
        }

    override val isExpandable: Boolean get() = isCorrect

    /**
     * Enabled only while unanswered, with more than zero earned points and with the test flag off;
     * for example, earnedPoints 0 disables the row even before completion.
     */
    override val isEnabled: Boolean get() = isCompleted.not() && getCount() > 0 && disableTallyForTests.not()

    override val subtitle: String? get() = correctAnswer

    /**
     * Holds a theme colour, not a position: completed nudges get the default colour, others a
     * colour per offer kind, and any unlisted kind falls back to the default.
     */
    override val sortOrder: Int
        get() = if (isCompleted) ThemeColors.defaultColor else when (nudgeOfferKind) {
            NudgeOfferKind.REMINDER -> ThemeColors.reminderColor()
            NudgeOfferKind.KNOWLEDGE -> ThemeColors.knowledgeColor()
            NudgeOfferKind.SURVEY, NudgeOfferKind.BEHAVIOR, NudgeOfferKind.CONFIDENCE -> ThemeColors.surveyColor()
            else -> ThemeColors.defaultColor
        }

    override val title: String
        get() = when (nudgeOfferKind) {
            NudgeOfferKind.REMINDER -> LocalizedStrings.getNudgeDetailResultsCelebrationCorrectReminder()
            // For knowledge nudges the title follows isCorrect through isExpandable, so correct
            // answers get the correct title and wrong ones the incorrect title.
            NudgeOfferKind.KNOWLEDGE -> when {
                isExpandable -> LocalizedStrings.getNudgeFeedQuestionCorrectTitle()
                isExpandable.not() -> LocalizedStrings.getNudgeFeedQuestionIncorrectTitle()
                else -> LocalizedStrings.getNudgeDetailResultsCelebrationCorrectReminder()
            }
            NudgeOfferKind.SURVEY, NudgeOfferKind.BEHAVIOR, NudgeOfferKind.CONFIDENCE -> LocalizedStrings.getNudgeDetailResultsCelebrationSurvey()
            else -> LocalizedStrings.getNudgeDetailResultsCelebrationCorrectReminder()
        }

    override val description: String
        get() = when (nudgeRedirectKind) {
            SpotlightCategory.REFERRAL -> LocalizedStrings.getNudgeDetailResultsCTARafButtonTitle()
            SpotlightCategory.SPARK_SESSION -> LocalizedStrings.getNudgeDetailResultsCTASparkButtonTitle()
            SpotlightCategory.BUZZ -> LocalizedStrings.getNudgeDetailResultsCTABuzzButtonTitle()
            SpotlightCategory.CHAT -> LocalizedStrings.getNudgeDetailResultsCTAChatButtonTitle()
            SpotlightCategory.MY_PROFILE -> LocalizedStrings.getNudgeDetailResultsCTAMyProfileButtonTitle()
            SpotlightCategory.CHEERS -> LocalizedStrings.getNudgeDetailResultsCTACheersButtonTitle()
            // UNKNOWN has no redirect, so its button gets the plain done label.
            SpotlightCategory.UNKNOWN -> LocalizedStrings.getDoneButtonTitle()
        }

    /**
     * Returns followUpMessage, which create fills from the nudge's tip.
     */
    override val iconUrl: String? get() = followUpMessage

    /**
     * Returns true if this nudge has a redirect.
     */
    fun hasRedirect() = when (nudgeRedirectKind) {
        SpotlightCategory.REFERRAL,
        SpotlightCategory.SPARK_SESSION,
        SpotlightCategory.BUZZ,
        SpotlightCategory.CHAT,
        SpotlightCategory.MY_PROFILE,
        SpotlightCategory.CHEERS -> true
        SpotlightCategory.UNKNOWN -> false
    }

    /**
     * Create a copy with the given result.
     */
    fun withAnswerResult(isCorrect: Boolean, correctAnswer: String?): NudgeDetailViewModel {
        // copy keeps every other field, so the completion flag and points survive when an answer
        // result arrives.
        return copy(isCorrect = isCorrect, correctAnswer = correctAnswer)
    }

    /**
     * Create a copy with the given points.
     */
    fun withEarnedPoints(points: Int): NudgeDetailViewModel {
        return copy(earnedPoints = points)
    }

    override fun getCount() = earnedPoints

    companion object {

        /**
         * Create an instance of the ViewModel from a nudge and its state.
         */
        fun create(
            nudgeModel: NudgeModel,
            nudgeState: NudgeState
        ): NudgeDetailViewModel {
            // correctAnswer starts null and disableTallyForTests takes its false default; the
            // answer is filled in later through withAnswerResult.
            return NudgeDetailViewModel(
                hasPoints = !nudgeModel.isNoPoints,
                earnedPoints = nudgeModel.earnedPoints,
                nudgeOfferKind = nudgeModel.offerKind,
                nudgeRedirectKind = nudgeModel.redirectKind,
                isCompleted = nudgeState.isAnswered,
                isCorrect = nudgeState.isCorrect,
                correctAnswer = null,
                followUpMessage = nudgeModel.tip
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NudgeDetailViewModel> = ParcelCreator()
    }

    // Parcelable

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans go in as 1 or 0 and enums by name; createFromParcel reads them back in this
        // exact order, so any new field must be added in both places at the same position.
        out.writeInt(if (hasPoints) 1 else 0)
        out.writeInt(earnedPoints)
        out.writeString(nudgeOfferKind.name)
        out.writeString(nudgeRedirectKind.name)
        out.writeInt(if (isCompleted) 1 else 0)
        out.writeInt(if (isCorrect) 1 else 0)
        out.writeString(correctAnswer)
        out.writeString(followUpMessage)
        out.writeInt(if (disableTallyForTests) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<NudgeDetailViewModel> {
        /**
         * valueOf throws if a stored name matches no constant, and !! throws on a null name; the
         * two optional strings are read without !!.
         */
        override fun createFromParcel(parcel: Parcel) = NudgeDetailViewModel(
            parcel.readInt() != 0,
            parcel.readInt(),
            NudgeOfferKind.valueOf(parcel.readString()!!),
            SpotlightCategory.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<NudgeDetailViewModel?> = arrayOfNulls(size)
    }
}
