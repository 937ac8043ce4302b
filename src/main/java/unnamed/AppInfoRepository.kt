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
    }


    class Factory {

        /**
         * Looks up the API in the service locator registry each time create is called.
         */
        fun create(): AppInfoRepository {
            val platformVersionApi = ServiceLocator.instance.registry.get(PlatformVersionApi::class.java)
            // The same device type and app version are sent with every version check.
            val appInfoMap = MapUtils.of(
                    PairUtils.of("device_type", DeviceInfo.deviceType()),
                    PairUtils.of("device_app_version", DeviceInfo.appVersion())
            )
            return AppInfoRepository(platformVersionApi, appInfoMap)

        }
    }
}
