/*
 * Collects the device type, app version and locale once at creation, together with the version API
 * from the service locator. fetch then asks that API for a soft version check with those fixed
 * values.
 */
package unnamed

import io.reactivex.Single

class PlatformInfo(
    val platformService: PlatformVersionApi,
    val deviceType: String,
    val deviceAppVersion: String,
    val languageCode: String
) {
    companion object {
        @JvmStatic
        fun create(): PlatformInfo {

            // The service locator must have registered PlatformVersionApi before create is called.
            val platformService = ServiceLocator.instance
                .container()
                .getService(PlatformVersionApi::class.java)


            return PlatformInfo(
                platformService,
                DeviceInfo.getType(),
                DeviceInfo.getAppVersion(),
                DeviceInfo.getLocale()
            )
        }
    }

    fun fetch(): Single<SoftVersionCheckResponse> {
        // Every call sends the values captured at construction, even if the device locale has
        // changed since.
        return platformService.softVersionCheck(deviceType, deviceAppVersion, languageCode)
    }
}
