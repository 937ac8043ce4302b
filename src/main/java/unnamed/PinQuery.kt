package unnamed

import io.reactivex.Completable

/**
 * The class representing a pin query to the server.
 * Holds all parameters including the service instance, all behaviour is dispatched to it.
 */
class PinQuery internal constructor(val pinService: PinService,
                                    val pageNumber: Int,
                                    val pageSize: Int,
                                    val permission: String?) {
    companion object PinQueryFactory {
        fun create(pageNumber: Int,
                   pageSize: Int,
                   permission: String?): PinQuery {
            // Resolves PinService from the service locator once, at creation. The query keeps that
            // instance for its lifetime.
            val pinService = ServiceLocator.instance.getComponent().get(PinService::class.java)
            return PinQuery(pinService, pageNumber, pageSize, permission)
        }
    }

    /**
     * Each call invokes sendPin again with the stored parameters. Nothing is cached.
     */
    fun createRequest(): Completable {
        return pinService.sendPin(pageNumber, pageSize, permission)
    }
}
