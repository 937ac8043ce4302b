package unnamed

/**
 * Queries answers and provides feedback.
 */
interface QuizService {
    fun isEnabled(): Boolean
    /**
     * Checks a user's answer.
     * @param answer A user's answer to a question.
     */
    fun checkAnswer(answer: String): AnswerQueryResult
    /**
     * Returns list of possible answers.
     */
    fun getChoices(): List<QuizChoice>
    /**
     * correctAnswer is nullable, so callers must handle a result that lacks it.
     */
    data class AnswerQueryResult(val isCorrect: Boolean, val correctAnswer: String?)
}
