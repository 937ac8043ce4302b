package unnamed

import io.reactivex.Completable

/** Signs the user out on the server (GET logout), which ends the session of the stored API key. */
class ContactRepository(private val logoutService: LogoutService) : LogoutOperation {

    override fun process(): Completable = logoutService.logout()

    companion object {
        @JvmStatic
        fun create() = ContactRepository(ServiceLocator.getInstance().getService(LogoutService::class.java))
    }
}
