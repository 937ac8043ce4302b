/*
 * Wraps one device-registration call. The factory takes the UserService from the ServiceLocator's
 * API client and the device type from DeviceInfo. register() then passes them with the email and
 * returns the Single.
 */
package unnamed

import io.reactivex.Single

class DeviceRegistration(private val userService: UserService, private val email: String, private val deviceType: String) {
    fun register(): Single<UserResponse> {
        return userService.registerDevice(email, deviceType)
    }

    companion object {
        fun createForEmail(email: String): DeviceRegistration {
            val userService = ServiceLocator.apiClient().getService(UserService::class.java)
            val deviceType = DeviceInfo.getType()
            return DeviceRegistration(userService, email, deviceType)
        }

        fun forEmail(email: String) = createForEmail(email)
    }
}
