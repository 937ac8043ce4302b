package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A request for a nudge's detail, made from a feed card: the nudge ([id], its [type], its state
 * when the card was built) and either a view of the card as it stands or an answer to send
 * ([isQuestion]: the answer [optionalId] of a question, the open-text [response], or a reminder's
 * "read"). The detail sends the answer and shows its result and points; the open-text screen adds
 * the [response] first.
 */
data class Nudge(
    val id: String,
    val type: OfferKind,
    private val state: NudgeState,
    private val answering: Boolean,
    val question: String?,
    val confidential: Boolean,
    val selectedAnswerId: String?,
    private val correct: Boolean,
    private val correctAnswer: String?,
    val response: String?,
    val redirectKind: SpotlightCategory,
    val redirectSparkSessionId: Long?,
    val redirectBuzzModelId: Long?,
    private val hasPoints: Boolean,
    private val earnedPoints: Int,
    private val tip: String?,
    val mediaLink: String,
    private val introOffer: Boolean,
) : Parcelable {

    val kind get() = type
    val offerKind get() = type
    val nudgeId: Int get() = id.toIntOrNull() ?: 0

    /** The intro nudge (made by the app, its id no number) is scored by the nudge score, by number 0. */
    val hasNudgeId get() = introOffer
    val isScoreRequired get() = isQuestion()
    val firstId get() = id
    val secondId get() = response.orEmpty()
    val optionalId get() = selectedAnswerId

    /** The open-text screen's button colour: the detail's colour for the nudge's kind. */
    val buttonColor get() = toViewModel().sortOrder

    /** True when this request answers the nudge (not yet answered), false when it views the card. */
    fun isQuestion() = answering && state.canAnswer()
    fun isAnswered() = state.isAnswered
    fun isOpenText() = !question.isNullOrBlank()
    fun isCorrect() = correct

    fun copyWithResponse(response: String?) = copy(response = response)

    fun toViewModel() = NudgeDetailViewModel(
        hasPoints = hasPoints,
        earnedPoints = earnedPoints,
        nudgeOfferKind = type,
        nudgeRedirectKind = redirectKind,
        isCompleted = state.isAnswered,
        isCorrect = correct,
        correctAnswer = correctAnswer,
        followUpMessage = tip
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeList(listOf(id, type.name, state.name, answering, question, confidential, selectedAnswerId, correct,
            correctAnswer, response, redirectKind.name, redirectSparkSessionId, redirectBuzzModelId, hasPoints,
            earnedPoints, tip, mediaLink, introOffer))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Nudge> {
            override fun createFromParcel(parcel: Parcel): Nudge {
                @Suppress("DEPRECATION")
                val v = parcel.readArrayList(Nudge::class.java.classLoader)!!
                return Nudge(v[0] as String, OfferKind.valueOf(v[1] as String), NudgeState.valueOf(v[2] as String),
                    v[3] as Boolean, v[4] as String?, v[5] as Boolean, v[6] as String?, v[7] as Boolean, v[8] as String?,
                    v[9] as String?, SpotlightCategory.valueOf(v[10] as String), v[11] as Long?, v[12] as Long?,
                    v[13] as Boolean, v[14] as Int, v[15] as String?, v[16] as String, v[17] as Boolean)
            }

            override fun newArray(size: Int) = arrayOfNulls<Nudge>(size)
        }

        val factory get() = this

        /** The maker of the detail requests of the card of [nudgeModel] in [nudgeState]. */
        fun create(nudgeModel: NudgeModel, nudgeState: NudgeState) = DetailRequestGenerator(nudgeModel, nudgeState)
        fun from(nudgeModel: NudgeModel, nudgeState: NudgeState) = create(nudgeModel, nudgeState)
    }
}

/** Makes a feed card's detail requests ([Nudge]) from the card's nudge and state. */
class DetailRequestGenerator(private val nudgeModel: NudgeModel, private val nudgeState: NudgeState) {

    /** A reminder's request: its "read" when [answering], else a view of the card. */
    fun generate(answering: Boolean) = request(answering, nudgeModel.selectedAnswerId, nudgeState.isCorrect, null)

    /**
     * A question's request: the answer [selectedAnswerId] ([nudgeCorrect] whether it is right;
     * [selectedResponse] its text, [submittedResponse] the right answer's), or with no answer a view
     * of the card as answered before. The detail shows the answer's text, or the right one's after a
     * wrong answer.
     */
    fun generate(nudgeCorrect: Boolean, selectedAnswerId: String, submittedResponse: String?, selectedResponse: String?): Nudge {
        val viewing = selectedAnswerId.isEmpty()
        val correct = if (viewing) nudgeState.isCorrect else nudgeCorrect
        val answerText = if (correct) selectedResponse ?: submittedResponse else submittedResponse
        return request(!viewing, if (viewing) nudgeModel.selectedAnswerId else selectedAnswerId, correct, answerText)
    }

    private fun request(answering: Boolean, selectedAnswerId: String?, correct: Boolean, correctAnswer: String?) = Nudge(
        id = nudgeModel.nudgeId,
        type = nudgeModel.offerKind,
        state = nudgeState,
        answering = answering,
        question = nudgeModel.openQuestion,
        confidential = nudgeModel.isConfidential,
        selectedAnswerId = selectedAnswerId,
        correct = correct,
        correctAnswer = correctAnswer,
        response = null,
        redirectKind = nudgeModel.redirectKind,
        redirectSparkSessionId = nudgeModel.sparkSessionId,
        redirectBuzzModelId = nudgeModel.tidbitListId,
        hasPoints = !nudgeModel.isNoPoints,
        earnedPoints = nudgeModel.earnedPoints,
        tip = nudgeModel.tip,
        mediaLink = (nudgeModel.file ?: nudgeModel.banner)?.link.orEmpty(),
        introOffer = nudgeModel.isIntroOffer
    )
}
