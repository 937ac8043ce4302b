package unnamed

import io.reactivex.Completable

/** Marks one of the signed-in user's received cheers private or public (PUT user_pins/{id}). */
class CheersRepository(
    private val pinService: PinService,
    private val userPinId: Int,
    private val isPrivate: Boolean
) {
    fun prepare(): Completable = pinService.updatePinPrivacy(userPinId, isPrivate)

    companion object {
        fun setHidden(id: Int, isPrivate: Boolean) =
            CheersRepository(ServiceLocator.getInstance().get(PinService::class.java), id, isPrivate)
    }
}
