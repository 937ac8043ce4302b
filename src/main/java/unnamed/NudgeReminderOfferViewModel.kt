/*
 * Builds a feed list item for a nudge reminder offer from a NudgeModel, and answers the list's
 * questions about identity, content and view. The Factory derives one nudge state and passes it to
 * the model, the header and the detail request generator, so all three agree. Summary members are
 * delegated to the media preview, and reminder-cell members are delegated to the header.
 */
package unnamed

data class NudgeReminderOfferViewModel(
    private val nudgeId: String,
    private val body: String?,
    private val label: String?,
    private val dateScheduled: String?,
    private val nudgeState: NudgeState,
    private val header: NudgeHeader,
    private val mediaPreview: NudgeMediaPreview,
    private val detailRequestGenerator: DetailRequestGenerator,
    private val buttonTitle: String
) : NudgeItem(),
    MediaItemSummary by mediaPreview,
    ViewCreator,
    NudgeReminderOffer,
    NudgeReminderCell by header {

    companion object {
        @JvmField
        val factory = Factory()

        fun create(nudgeModel: NudgeModel) = factory.create(nudgeModel)
    }

    class Factory {
        /**
         * A non-null viewedAt gives CORRECT and anything else gives NEW. For example, a model that
         * was never viewed yields NEW, and create then shares that state with the header and the
         * detail generator.
         */
        fun toNudgeState(nudgeModel: NudgeModel): NudgeState =
            if (nudgeModel.viewedAt != null) {
                NudgeState.CORRECT
            } else {
                NudgeState.NEW
            }

        /**
         * Base points are visible only when isNoPoints is false. scheduledAt is passed through
         * DateFormats.format before it is stored.
         */
        fun create(nudgeModel: NudgeModel): NudgeReminderOfferViewModel {
            val isBasePointsVisible = !nudgeModel.isNoPoints
            val nudgeState = toNudgeState(nudgeModel = nudgeModel)
            return NudgeReminderOfferViewModel(
                nudgeId = nudgeModel.nudgeID,
                body = nudgeModel.name,
                label = nudgeModel.label,
                dateScheduled = DateFormats.format(nudgeModel.scheduledAt),
                nudgeState = nudgeState,
                header = NudgeHeader(
                    nudgeState = nudgeState,
                    basePoints = nudgeModel.basePoints,
                    earnedPoints = nudgeModel.earnedPoints,
                    isBasePointsVisible = isBasePointsVisible
                ),
                mediaPreview = NudgeMediaPreview(
                    banner = nudgeModel.banner,
                    file = nudgeModel.file
                ),
                detailRequestGenerator = Nudge.factory.create(
                    nudgeModel = nudgeModel,
                    nudgeState = nudgeState
                ),
                buttonTitle = if (nudgeModel.isCelebration) {
                    // Celebration is checked before no-points, so a model with both flags set gets
                    // the celebration title.
                    LocalizedStrings.getNudgeFeedReminderCelebrationButtonTitle()
                } else if (nudgeModel.isNoPoints) {
                    LocalizedStrings.getNudgeFeedReminderNoPointsButtonTitle()
                } else {
                    LocalizedStrings.getNudgeFeedReminderButtonTitle()
                }
            )
        }
    }

    /**
     * Identity compares only nudgeId, so two items for the same nudge with different text still
     * count as the same item.
     */
    override fun isItemSame(other: Any?): Boolean {
        return other is NudgeReminderOfferViewModel &&
            nudgeId == other.nudgeId
    }

    /**
     * Content equality uses the data class equals over every constructor property, including the
     * header, the media preview and the generator.
     */
    override fun isSameContent(other: Any?): Boolean {
        return other is NudgeReminderOfferViewModel &&
            this == other
    }

    /**
     * The view comes from the detail request generator, which was built with the shared nudge
     * state.
     */
    override fun createView(trackableViewHiddenByScrolling: Boolean): Nudge =
        detailRequestGenerator.generate(trackableViewHiddenByScrolling)

    /**
     * A null label is returned as an empty string.
     */
    override fun getLabel(): String = label ?: ""

    /**
     * The item is enabled exactly when the stored nudge state can be answered.
     */
    override val isEnabled: Boolean get() = nudgeState.canAnswer()

    override val viewType get(): Int = ThemeColors.nudgeReminderOfferViewType()

    override fun getGravity(): Int = 17

    override val nudgeKey: String get() = nudgeId

    override fun getBody(): String? = body

    override fun getDateScheduled(): String? = dateScheduled

    override fun getButtonTitle(): String = buttonTitle
}
