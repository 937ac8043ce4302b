/*
 * Registers a device for a user by sending its identity and environment details to
 * DeviceRegistrationApi.registerDevice, which answers with a Single of User2. The device fields
 * default to DeviceInfo lookups made once at construction, so repeated calls resend the same
 * values. create builds the API from ServiceLocator.client().
 */
package unnamed

import io.reactivex.Single

class DeviceInfo2(
        private val userDeviceService: DeviceRegistrationApi,
        private val userId: String,
        private val deviceId: String,
        private val deviceType: String = DeviceInfo.getType(),
        private val deviceAppVersion: String = DeviceInfo.getAppVersion(),
        private val deviceResolution: String = DeviceInfo.getResolution(),
        private val deviceOSVersion: String = DeviceInfo.getOsRelease(),
        private val deviceSDKVersion: String = DeviceInfo.getSdkVersion(),
        private val deviceManufacturer: String = DeviceInfo.getManufacturer(),
        private val deviceModel: String = DeviceInfo.getModel(),
        private val timeZoneName: String = DeviceInfo.getTimeZoneName()
) {

    fun observeDeviceInfo(): Single<User2> {
        // Arguments are positional and must stay in registerDevice's parameter order.
        return userDeviceService.registerDevice(userId, deviceId, deviceType, deviceAppVersion, deviceResolution, deviceOSVersion, deviceSDKVersion, deviceManufacturer, deviceModel, timeZoneName)
    }

    companion object {

        fun create(userId: String, deviceId: String): DeviceInfo2 {
            val userDeviceService: DeviceRegistrationApi = ServiceLocator.client().create(DeviceRegistrationApi::class.java)
            return DeviceInfo2(userDeviceService, userId, deviceId)
        }
    }
}
