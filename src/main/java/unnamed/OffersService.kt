package unnamed

import io.reactivex.Single

interface OffersService {

    @ib1("offers/feed")
    fun getOffersFeed(@n83("acknowledged") acknowledged: Boolean, @n83("from_offer_id") fromOfferId: String?, @n83("limit") limit: Int, @n83("app_version") appVersion: String): Single<OffersFeed>

    @is2("offers/answer")
    @z71
    fun answerOffer(@l11("id") id: String, @l11("answer_id") answerId: String, @l11("open_answer") openAnswer: String): Single<OfferResponse>

    @is2("offers/acknowledge")
    @z71
    fun acknowledgeOffer(@l11("id") id: String, @l11("open_answer") openAnswer: String): Single<OfferResponse>
}
