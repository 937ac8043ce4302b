package unnamed

/**
 * Nudge offer
 */
sealed class NudgeItem: ListItem {
    abstract val nudgeKey: String

    open val itemId: Int get() = nudgeKey.hashCode()

    // No nudge
    val isNoNudge: Boolean
        get() = this == NoNudge

    companion object {

        fun fromModels(activeOffers: List<NudgeModel>?) = toNudgeItems(activeOffers)

        /**
         * Convert a list of [NudgeModel]s to a list of [NudgeItem]s, or an empty list when there is none
         */
        fun toNudgeItems(activeOffers: List<NudgeModel>?): List<NudgeItem> {
            // A null offer list gives an empty list, not null.
            return activeOffers?.map { toNudgeItem(it) } ?: emptyList()
        }

        /**
         * Convert a [NudgeModel] to a [NudgeItem]
         */
        fun toNudgeItem(nudgeModel: NudgeModel): NudgeItem {
            // Survey, behavior and confidence offers share the survey view model; any other kind
            // becomes NoNudge, which isNoNudge detects.
            return when (nudgeModel.offerKind) {
                OfferKind.REMINDER -> NudgeReminderOfferViewModel.create(nudgeModel)
                OfferKind.KNOWLEDGE -> NudgeKnowledgeOfferViewModel.create(nudgeModel)
                OfferKind.SURVEY,
                OfferKind.BEHAVIOR,
                OfferKind.CONFIDENCE -> NudgeSurveyOfferViewModel.create(nudgeModel)
                else -> NoNudge
            }
        }
    }
}
