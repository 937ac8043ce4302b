/*
 * Bundles a user id, a verification key and device details, then passes them all to
 * LoginService.login in one call. The device fields default to DeviceInfo values read when the
 * object is built. One instance therefore keeps those values for every login it makes. The Factory
 * companion gets the service from ServiceLocator's client and fills in only the id and key.
 */
package unnamed

class LoginParams(
    private val loginService: LoginService,
    private val userId: String,
    private val verificationKey: String,
    private val languageCode: String = DeviceInfo.getLocale(),
    private val deviceType: String = DeviceInfo.getType(),
    private val deviceAppVersion: String = DeviceInfo.getAppVersion(),
    private val deviceResolution: String = DeviceInfo.getResolution(),
    private val deviceOSVersion: String = DeviceInfo.getOsRelease(),
    private val deviceSDKVersion: String = DeviceInfo.getSdkVersion(),
    private val deviceManufacturer: String = DeviceInfo.getManufacturer(),
    private val deviceModel: String = DeviceInfo.getModel(),
) {
    fun login() = loginService.login(
        userId = userId,
        verificationKey = verificationKey,
        languageCode = languageCode,
        deviceType = deviceType,
        deviceAppVersion = deviceAppVersion,
        deviceResolution = deviceResolution,
        deviceOSVersion = deviceOSVersion,
        deviceSdkVersion = deviceSDKVersion,
        deviceManufacturer = deviceManufacturer,
        deviceModel = deviceModel
    )

    /**
     * Another name for login; both return whatever loginService.login returns.
     */
    fun execute() = login()

    companion object Factory {
        fun create(userId: String, verificationKey: String) = LoginParams(
            loginService = ServiceLocator.instance.getClient().create(LoginService::class.java),
            userId = userId,
            verificationKey = verificationKey
        )
    }
}
