package unnamed

import io.reactivex.Single

/**
 * An e-mail and password sign-in. The language and device type are read when the request is made.
 */
class LoginRequest(
    private val loginService: LoginService,
    private val email: String,
    private val password: String,
    private val languageCode: String = DeviceInfo.getLocale(),
    private val deviceType: String = DeviceInfo.getType(),
) {
    /** Sends the sign-in; the user comes back with the API key later requests carry. */
    fun execute(): Single<User2> = loginService.login(
        email = email,
        password = password,
        languageCode = languageCode,
        deviceType = deviceType
    )

    companion object Factory {
        fun create(email: String, password: String) = LoginRequest(
            loginService = ServiceLocator.instance.getService(LoginService::class.java),
            email = email,
            password = password
        )
    }
}
