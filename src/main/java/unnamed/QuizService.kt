package unnamed

/**
 * Queries answers and provides feedback.
 */
interface QuizService {
    val isEnabled: Boolean
    /**
     * Checks a user's answer.
     * @param answer A user's answer to a question.
     * A question without a right answer takes every answer; its text is the answer's title.
     */
    fun checkAnswer(answer: String): AnswerQueryResult = AnswerQueryResult(true, choices.firstOrNull { it.answerId == answer }?.title)
    /**
     * Returns list of possible answers.
     */
    val choices: List<QuizChoice>

    /** Complete: answered, its right answer shown under the "correct answer" title. */
    val isComplete: Boolean
    /**
     * correctAnswer is nullable, so callers must handle a result that lacks it.
     */
    data class AnswerQueryResult(val isCorrect: Boolean, val correctAnswer: String?)
}
