/*
 * Wraps UserService so that callers receive the user profile request as a Completable. The Factory
 * gets the service from the ServiceLocator client.
 */
package unnamed

import io.reactivex.Completable

internal  class UserProfileProvider(private val userService: UserService) {

    fun getUserProfile(): Completable {
        return userService.getUserProfile()
    }

    /**
     * Each read calls getUserProfile again, and nothing is cached here. From Java this getter is
     * named userProfileRequest.
     */
    val userProfile: Completable @JvmName("userProfileRequest") get() = getUserProfile()

    class Factory {
        fun create(): UserProfileProvider {
            val userService = ServiceLocator.getClient().getService(UserService::class.java)
            return UserProfileProvider(userService)
        }
    }

    companion object {
        @JvmField
        val factory = Factory()

        /**
         * Each call builds a new provider through the shared factory.
         */
        fun instance() = factory.create()
    }
}
