package unnamed

import io.reactivex.Completable

/** The app review prompt's answer (whether the user enjoys the app), sent as the user's satisfaction rating. */
class ReviewApi(private val ratingsApi: RatingsApi, private val didLikeApp: Boolean) {

    fun toCompletable(): Completable = ratingsApi.submitSatisfaction(didLikeApp)

    companion object {
        fun sendReview(didLikeApp: Boolean) = ReviewApi(ServiceLocator.client().create(RatingsApi::class.java), didLikeApp)
    }
}
