/*
 * Builds a knowledge quiz card from a NudgeModel. create works out the answer state once and hands
 * that same state to the header, the answer container and the detail request generator, so all
 * three agree on whether the quiz is new, right or wrong. Row text and media come from the header
 * and the media preview by delegation. When an answer is chosen, buildDetailRequest gets the
 * answer titles from the container and passes them to the generator.
 */
package unnamed

/**
 * A knowledge quiz card of the nudge feed: a question with one right answer; once answered its
 * header says whether rightly and only the right answer shows.
 */
data class NudgeKnowledgeOfferViewModel(
    private val nudgeId: String,
    override val body: String?,
    private val label: String?,
    override val dateScheduled: String?,
    private val header: NudgeHeader,
    private val mediaPreview: NudgeMediaPreview,
    private val answers: KnowledgeAnswerContainer,
    private val detailRequestGenerator: DetailRequestGenerator,
    override val isConfidential: Boolean
) : NudgeItem(), QuestionModel, RowContent by header, MediaItemSummary by mediaPreview {

    companion object {
        fun create(nudgeModel: NudgeModel): NudgeKnowledgeOfferViewModel {
            // Resolved before any part is built, because three of the constructor arguments depend
            // on it.
            val state = resolveState(nudgeModel)
            return NudgeKnowledgeOfferViewModel(
                nudgeId = nudgeModel.nudgeId,
                body = nudgeModel.name,
                label = nudgeModel.label,
                dateScheduled = DateFormats.formatDate(nudgeModel.scheduledAt),
                header = NudgeHeader(state, nudgeModel.basePoints, nudgeModel.earnedPoints, !nudgeModel.isNoPoints, OfferKind.KNOWLEDGE),
                mediaPreview = NudgeMediaPreview(nudgeModel.banner, nudgeModel.file),
                answers = KnowledgeAnswerContainer(nudgeModel.selectedAnswerId, nudgeModel.correctAnswerId, state, nudgeModel.answers),
                detailRequestGenerator = Nudge.from(nudgeModel, state),
                isConfidential = nudgeModel.isConfidential
            )
        }

        /** Not answered until an answer is chosen; then right or wrong by the quiz's right answer. */
        fun resolveState(nudgeModel: NudgeModel) = when (nudgeModel.selectedAnswerId) {
            // No chosen answer means the quiz is still open. Otherwise the choice is compared with
            // correctAnswerId: choosing "b" when "b" is right gives CORRECT, and choosing "a"
            // gives INCORRECT.
            null -> NudgeState.NEW
            nudgeModel.correctAnswerId -> NudgeState.CORRECT
            else -> NudgeState.INCORRECT
        }
    }

    override val nudgeKey get() = nudgeId
    override val itemType get() = 23
    override val isComplete get() = answers.isComplete
    override val choices get() = answers.choices
    override val isEnabled get() = header.isEnabled

    override fun checkAnswer(answer: String) = answers.checkAnswer(answer)

    override fun getLabel() = label.orEmpty()

    /**
     * The right answer's title goes in as submittedResponse and the chosen one's as
     * selectedResponse. An empty selectedAnswerId makes the generator build a request to view the
     * card instead of one that answers it.
     */
    override fun buildDetailRequest(isCorrect: Boolean, selectedAnswerId: String): Nudge {
        val titles = answers.selectedAnswerTitle(selectedAnswerId)
        return detailRequestGenerator.generate(isCorrect, selectedAnswerId, titles.correctAnswer, titles.selectedAnswer)
    }

    /**
     * Rows are matched by nudge id alone; isSameContent then uses data-class equality over every
     * constructor field.
     */
    override fun isSameItem(other: Any?) = other is NudgeKnowledgeOfferViewModel && other.nudgeId == nudgeId
    override fun isSameContent(other: Any?) = other == this
}
