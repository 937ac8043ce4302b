/*
 * Fetches app info by passing a map of device type and app version to the platform version API's
 * checkAppVersion call.
 */
package unnamed

class AppInfoRepository(
    val platformService: PlatformVersionApi,
    val appInfoMap: Map<String, String>
) {

    fun fetchAppInfo(): Call<AppInfo> {
        return platformService.checkAppVersion(appInfoMap)
    }

    companion object {
        val FACTORY = Factory()

        fun instance() = FACTORY.create()
    }


    class Factory {

        fun create(): AppInfoRepository {
            val platformVersionApi = ServiceLocator.instance.registry.get(PlatformVersionApi::class.java)
            // The map is built once in create, so values read later through DeviceInfo do not
            // reach an existing repository.
            val appInfoMap = mapOf(
                    "device_type" to DeviceInfo.deviceType(),
                    "device_app_version" to DeviceInfo.appVersion()
            )
            return AppInfoRepository(platformVersionApi, appInfoMap)

        }
    }
}
