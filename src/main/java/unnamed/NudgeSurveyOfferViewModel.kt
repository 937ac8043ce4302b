/*
 * Turns a NudgeModel into a survey row model. The factory resolves one NudgeState and shares it
 * among the header, the answer container and the detail-request generator. The instance then
 * answers most interface properties by delegating to those parts. Row identity is the nudgeId.
 * Submitting builds a Nudge request from the selected answer's titles.
 */
package unnamed

import android.graphics.drawable.Drawable

data class NudgeSurveyOfferViewModel(
        private val nudgeId: String,
        private val isIntroOffer: Boolean,
        override val body: String?,
        private val label: String?,
        override val dateScheduled: String?,
        private val nudgeState: NudgeState,
        private val header: SurveyHeaderViewModel,
        private val mediaPreview: MediaPreviewViewModel,
        private val answerContainerViewModel: SurveyAnswerContainer,
        private val detailRequestGenerator: DetailRequestGenerator,
        override val isConfidential: Boolean
) : NudgeItem(), QuestionModel, RowContent, MediaItemSummary, QuizService, Confidential {
    /**
     * Generates nudge view models.
     */
    companion object Factory {
        /**
         * Returns a new [NudgeSurveyOfferViewModel] for the given [nudgeModel].
         */
        fun create(nudgeModel: NudgeModel): NudgeSurveyOfferViewModel {
            // Points show unless the model says isNoPoints; for example, isNoPoints=false gives
            // hasPoints=true.
            val showPoints = nudgeModel.isNoPoints.not()
            // The state is resolved once here, so the header, answers and generator all agree on
            // it.
            val state = resolveState(nudgeModel)
            val itemHeader = SurveyHeaderViewModel(
                    nudgeState = state,
                    basePoints = nudgeModel.basePoints,
                    earnedPoints = nudgeModel.earnedPoints,
                    hasPoints = showPoints
            )

            val media = nudgeModel.banner
            val attachedFile = nudgeModel.file
            val mediaPreview = MediaPreviewViewModel(
                    media,
                    attachedFile
            )

            val answerViewModel = SurveyAnswerContainer(
                    selectedAnswerId = nudgeModel.selectedAnswerId,
                    nudgeState = state,
                    answers = nudgeModel.answerList
            )

            // This generator is stored and called later by buildDetailRequest; it is built with
            // the resolved state too.
            val diffUtilInfo = Nudge.from(nudgeModel, state)

            return NudgeSurveyOfferViewModel(
                    nudgeId = nudgeModel.nudgeID,
                    isIntroOffer = nudgeModel.isIntroOffer,
                    body = nudgeModel.name,
                    label = nudgeModel.label,
                    dateScheduled = DateFormatter.formatDate(nudgeModel.scheduledAt),
                    nudgeState = state,
                    header = itemHeader,
                    mediaPreview = mediaPreview,
                    answerContainerViewModel = answerViewModel,
                    detailRequestGenerator = diffUtilInfo,
                    isConfidential = nudgeModel.isConfidential
            )
        }

        /**
         * Determines the [NudgeState] for the given [nudgeModel].
         */
        fun resolveState(nudgeModel: NudgeModel): NudgeState {
            return when {
                // Only the presence of a selected answer id decides the state: non-null gives
                // CORRECT, null gives NEW.
                nudgeModel.selectedAnswerId != null -> NudgeState.CORRECT
                else -> NudgeState.NEW
            }
        }
    }

    override val nudgeKey: String
        get() = nudgeId

    override val itemType: Int
        get() = 23

    override val title: String
        get() = mediaPreview.title

    override val isComplete: Boolean
        get() = answerContainerViewModel.isComplete

    override fun buildDetailRequest(isCorrect: Boolean, selectedAnswerId: String): Nudge {
        // Looks up the titles for the chosen answer id. correctAnswer becomes submittedResponse
        // and selectedAnswer becomes selectedResponse.
        val explanation = answerContainerViewModel.selectedAnswerTitle(selectedAnswerId)
        return detailRequestGenerator.generate(
            nudgeCorrect = isCorrect,
            selectedAnswerId = selectedAnswerId,
            submittedResponse = explanation.correctAnswer,
            selectedResponse = explanation.selectedAnswer
        )
    }

    /**
     * Sameness by nudgeId keeps a reloaded nudge with a new answer mapped to the same row.
     */
    override fun isSameItem(other: Any?): Boolean = other is NudgeSurveyOfferViewModel && (nudgeId == other.nudgeId)

    /**
     * Data-class equals compares every constructor field, including the private header and answer
     * container, so a new selected answer counts as changed content.
     */
    override fun isSameContent(other: Any?): Boolean = other is NudgeSurveyOfferViewModel && (this == other)

    override val isSelected: Boolean
        get() = header.isSelected

    /**
     * Answerability follows the state, so it can differ between NEW and CORRECT, as canAnswer
     * defines.
     */
    override val isEnabled: Boolean
        get() = nudgeState.canAnswer()

    override val choices: List<Choice>
        get() = answerContainerViewModel.choices

    /**
     * These getters forward to mediaPreview on every read, and from dividerHeight on they forward
     * to header; nothing is cached here.
     */
    override val details: MediaCategoryType
        get() = mediaPreview.details

    override val count: Int?
        get() = mediaPreview.count

    override val isComplete2: Boolean
        get() = mediaPreview.isComplete2

    override val owner: ImageSource
        get() = mediaPreview.owner

    override val dividerHeight: Int
        get() = header.dividerHeight

    override val title2: String
        get() = header.title2

    override val count2: Int
        get() = header.count2

    override val icon: Drawable
        get() = header.icon

    /**
     * A null label is returned as an empty string.
     */
    override fun getLabel(): String {
        return label.orEmpty()
    }
}
