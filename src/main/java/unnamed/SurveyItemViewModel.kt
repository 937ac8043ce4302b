package unnamed

/**
 * The answers of a question card: the choices its buttons show, whether it is complete (its right
 * answer is shown under the "correct answer" title) and the check of an answer.
 */
abstract class SurveyItemViewModel {
    abstract val isComplete: Boolean

    abstract fun getChoices(): List<QuizChoice>

    /** Checks the answer [answerId] (null: the one chosen before): whether it is right, and the text to show for it. */
    abstract fun checkAnswer(answerId: String?): QuizService.AnswerQueryResult

    /** The texts of the answer [selectedAnswerId] ("": the one chosen before): the right answer's to show, and its own. */
    open fun selectedAnswerTitle(selectedAnswerId: String) = AnswerTitles(
        correctAnswer = checkAnswer(selectedAnswerId.ifEmpty { null }).correctAnswer,
        selectedAnswer = getChoices().firstOrNull { it.answerId == selectedAnswerId }?.title
    )

    data class AnswerTitles(val correctAnswer: String?, val selectedAnswer: String?)
}

val SurveyItemViewModel.choices: List<QuizChoice> get() = getChoices()

/**
 * The answers of a knowledge quiz: all can be chosen until one is; then only the right one shows,
 * under the "correct answer" title. An answer is right when it is the quiz's [correctAnswerId].
 */
data class KnowledgeAnswerContainer(
    private val selectedAnswerId: String?,
    private val correctAnswerId: String?,
    private val nudgeState: NudgeState,
    private val answers: List<NudgeAnswer>
) : SurveyItemViewModel() {

    private val allChoices = SurveyAnswerMapper.toViewModels(answers, nudgeState.canAnswer(), ThemeColors.knowledgeColor())

    override val isComplete get() = !nudgeState.canAnswer()

    override fun getChoices() = if (nudgeState.canAnswer()) allChoices else allChoices.filter { it.answerId == correctAnswerId }

    override fun checkAnswer(answerId: String?) = QuizService.AnswerQueryResult(
        isCorrect = (answerId ?: selectedAnswerId) == correctAnswerId,
        correctAnswer = allChoices.firstOrNull { it.answerId == correctAnswerId }?.title
    )

    override fun selectedAnswerTitle(selectedAnswerId: String) = SurveyItemViewModel.AnswerTitles(
        correctAnswer = checkAnswer(selectedAnswerId.ifEmpty { null }).correctAnswer,
        selectedAnswer = allChoices.firstOrNull { it.answerId == selectedAnswerId }?.title
    )
}

/** Makes the answer buttons of a card from its answers: each enabled while the card can be answered, in [color]. */
object SurveyAnswerMapper {
    fun toViewModels(answers: List<NudgeAnswer>, isEnabled: Boolean, color: Int) =
        answers.map { QuizChoice(answerId = it.id, title = it.title, isEnabled = isEnabled, color = color) }
}
