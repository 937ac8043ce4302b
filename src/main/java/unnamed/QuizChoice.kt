package unnamed

/** An answer of a question card as its button (NudgeAnswerCellView) shows it. */
data class QuizChoice(val answerId: String, val title: String, val isEnabled: Boolean, val color: Int)

/** The names the survey cards give an answer button. */
typealias SurveyAnswerViewModel = QuizChoice
typealias Choice = QuizChoice

/** Told of a tap on an answer button (the answer's id). */
fun interface AnswerObserver {
    fun onAnswerClicked(answerId: String)
}

/** Told of the answer chosen among a card's answers. */
fun interface AnswersObserver {
    fun onAnswerSelected(answerId: String)
}

/** The question card's observer of its answers. */
interface AnswerSelectionListener : AnswersObserver
