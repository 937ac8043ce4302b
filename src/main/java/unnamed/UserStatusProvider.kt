package unnamed

import io.reactivex.Single

/**
 * Data source class for retrieving the user's current badge status
 */
class UserStatusProvider(
    private val userStatusService: UserStatusApi
) {

    /**
     * Retrieves the user's current badge status
     *
     * @return a [Single] that will return a [BadgeStatus]
     */
    fun observeStatus(): Single<BadgeStatus> {
        // Hands back the service's stream as is, with no mapping or caching here.
        return userStatusService.badges
    }

    fun getUserStatus() = observeStatus()
    fun toSingle() = observeStatus()

    companion object {
        /** A new provider, whose [toSingle] is the badge status request. */
        fun observeStatus() = create()

        /**
         * Create an instance of the [UserStatusProvider]
         */
        fun create(): UserStatusProvider {
            // The service is looked up in the registry on every call, so each create builds a new
            // provider.
            return ServiceLocator.instance.registry().get(UserStatusApi::class.java).let {
                UserStatusProvider(it)
            }
        }

        val instance: UserStatusProvider @JvmName("instanceValue") get() = create()
        fun getInstance() = create()
    }
}
