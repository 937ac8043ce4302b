/*
 * Acknowledges one nudge through OffersService. The companion's factories take the service from
 * the ServiceLocator's API client. load() and toSingle() both return the Single from
 * acknowledgeOffer and call it anew each time. The payload may be null.
 */
package unnamed

import io.reactivex.Single

class OffersLoader(
    private val offersService: OffersService,
    nudgeId: String,
    payload: String?
) {
    private val nudgeId: String
    private val payload: String?
    fun load(): Single<OfferResponse> {
        return offersService.acknowledgeOffer(nudgeId, payload)
    }

    fun toSingle() = load()

    companion object {
        /** Acknowledges (reads) reminder [nudgeId] with the open-text answer [payload]. */
        fun create(nudgeId: String, payload: String?) = createForNudge(nudgeId, payload)

        fun createForNudge(nudgeId: String, payload: String?): OffersLoader {
            val offersService = ServiceLocator.apiClient()
                .getService(OffersService::class.java)
            return OffersLoader(offersService, nudgeId, payload)
        }
    }

    init {
        this.nudgeId = nudgeId
        this.payload = payload
    }
}
