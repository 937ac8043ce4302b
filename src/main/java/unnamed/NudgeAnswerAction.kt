package unnamed

import io.reactivex.Single

/** Answers question [nudgeId] with [answerId] and the open-text [openAnswer] (offers/answer); gives the points earned. */
class NudgeAnswerAction(private val offersService: OffersService, private val nudgeId: String, private val answerId: String, private val openAnswer: String) {

    fun toSingle(): Single<NudgeScore> = offersService.answerOffer(nudgeId, answerId, openAnswer)

    companion object {
        fun create(nudgeId: String, answerId: String, openAnswer: String) =
            NudgeAnswerAction(ServiceLocator.client().create(OffersService::class.java), nudgeId, answerId, openAnswer)
    }
}

/** The nudge score of nudge [nudgeId] (0: the intro nudge), acknowledging it first when [acknowledged]. */
class NudgeScoreRepository(private val offersService: OffersService, private val nudgeId: Int, private val acknowledged: Boolean) {

    fun toSingle(): Single<NudgeScore> = offersService.scoreOffer(nudgeId, acknowledged)

    companion object {
        fun create(nudgeId: Int, acknowledged: Boolean) =
            NudgeScoreRepository(ServiceLocator.client().create(OffersService::class.java), nudgeId, acknowledged)
    }
}
