package unnamed

import io.reactivex.Single

/**
 * One page of received pins, newest first: a colleague's public pins, or, without a
 * [receiverUserId], all of the signed-in user's own (private ones too).
 */
class PinHistoryRequest(
    private val pinService: PinService,
    private val receiverUserId: Int?,
    private val page: Int
) {
    fun toSingle(): Single<ReceivedPinsPage> =
        if (receiverUserId == null) pinService.getReceivedPinsPage(page) else pinService.getReceivedPins(receiverUserId, page)

    fun prepare() = toSingle()

    companion object {
        fun create(userId: Int, page: Int) =
            PinHistoryRequest(ServiceLocator.getInstance().get(PinService::class.java), userId, page)
    }
}
