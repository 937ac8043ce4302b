/*
 * Declares the Retrofit calls that read the offers feed and that answer, acknowledge and score an
 * offer, each returning an RxJava Single.
 */
package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface OffersService {

    /**
     * Retrofit leaves out a null query value, so a null fromOfferId sends the request without
     * from_offer_id.
     */
    @GET("offers/feed")
    fun getOffersFeed(@Query("acknowledged") acknowledged: Boolean, @Query("from_offer_id") fromOfferId: String?, @Query("limit") limit: Int, @Query("app_version") appVersion: String): Single<OffersFeed>

    @PUT("offers/answer")
    @FormUrlEncoded
    fun answerOffer(@Field("id") id: String, @Field("answer_id") answerId: String, @Field("open_answer") openAnswer: String): Single<OfferResponse>

    /**
     * The PUT forms send their fields URL-encoded, and a null openAnswer is dropped from the
     * acknowledge form.
     */
    @PUT("offers/acknowledge")
    @FormUrlEncoded
    fun acknowledgeOffer(@Field("id") id: String, @Field("open_answer") openAnswer: String?): Single<OfferResponse>

    /** The nudge score: the points of nudge [id] (0: the intro nudge), acknowledging it first when [acknowledged]. */
    @PUT("offers/score")
    @FormUrlEncoded
    fun scoreOffer(@Field("id") id: Int, @Field("acknowledged") acknowledged: Boolean): Single<OfferResponse>
}
