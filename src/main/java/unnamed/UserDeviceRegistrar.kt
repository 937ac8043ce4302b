/*
 * Registers this device with the user service by pairing a unique id from the caller with the
 * device type; the factory gets the service from the current locator.
 */
package unnamed

class UserDeviceRegistrar(
    private val userService: UserService,
    private val uniqueId: String,
    private val deviceType: String
) {
    companion object Factory {
        @JvmStatic
        fun create(uniqueId: String) = UserDeviceRegistrar(
            ServiceLocator.current().getService(UserService::class.java),
            uniqueId,
            DeviceInfo.getType()
        )
    }

    fun registerDevice() = userService.registerDevice(uniqueId, deviceType)
}
