/*
 * Loads one page of received pins through the PinService taken from the service locator. The page
 * number is set by create and reused on every getPins call.
 */
package unnamed

import io.reactivex.Single

class PinRepository(
    private val pinService: PinService,
    private var pinnedPosition: Int
) {

    fun getPins(): Single<ReceivedPinsPage> {
        return pinService.getReceivedPinsPage(page = pinnedPosition)
    }

    companion object {

        fun create(pinnedPosition: Int): PinRepository {
            return PinRepository(
                pinService = ServiceLocator.instance.container().get(PinService::class.java),
                pinnedPosition = pinnedPosition
            )
        }
    }

}
