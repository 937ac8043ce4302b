/*
 * View model for a survey answer list that is never complete and reports every answer as correct.
 * Once the nudge state no longer allows answering, only the previously selected answer is offered
 * as a choice.
 */
package unnamed

data class SurveyAnswerContainerViewModel(
    private val selectedAnswerId: String?,
    val nudgeState: NudgeState,
    val answers: List<SurveyAnswer>
) : SurveyItemViewModel() {

    private val generatedId: Int = ThemeColors.generateId()
    private val visibleAnswers = SurveyAnswerMapper.toViewModels(answers, nudgeState.canAnswer(), generatedId)

    override val isComplete: Boolean
        get() = false

    override fun getChoices(): List<SurveyAnswerViewModel> = if (nudgeState.canAnswer()) {
        visibleAnswers
    } else {
        visibleAnswers.filter { it.answerId == selectedAnswerId }
    }

    /**
     * Falls back to the stored selection when no id is given. The returned title is null if no
     * visible answer matches.
     */
    override fun checkAnswer(answerId: String?): QuizService.AnswerQueryResult {
        val answerKey = answerId ?: selectedAnswerId
        val result = visibleAnswers.firstOrNull { it.answerId == answerKey }?.title
        return QuizService.AnswerQueryResult(isCorrect = true, correctAnswer = result)
    }
}
