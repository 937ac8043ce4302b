package unnamed

/**
 * A question card of the nudge feed (NudgeCardQuestionView): its header, media, texts and answers,
 * locked (the card itself takes no taps, only its answers) while not answered. [getNudge] makes the
 * detail request of a tap on the card or of an answer.
 */
interface QuestionModel : ViewItem, RowContent, MediaItemSummary, QuizService, Confidential {
    val body: String?
    val dateScheduled: String?
    fun getLabel(): String
    fun buildDetailRequest(isCorrect: Boolean, selectedAnswerId: String): Nudge

    val timestamp: String? get() = dateScheduled
    val isLocked: Boolean get() = isEnabled

    /** The request of the answer [answerId] when [isAnswered], else of a view of the card as it stands. */
    fun getNudge(isAnswered: Boolean, answerId: String?): Nudge {
        val answer = answerId?.takeIf { isAnswered }.orEmpty()
        return buildDetailRequest(answer.isNotEmpty() && checkAnswer(answer).isCorrect, answer)
    }
}

/** The names the feed's listener gives a question card. */
typealias QuestionCardViewable = QuestionModel
typealias QuestionViewable = QuestionModel

/** A card whose answer the server keeps confidential. */
interface Confidential {
    val isConfidential: Boolean
}
