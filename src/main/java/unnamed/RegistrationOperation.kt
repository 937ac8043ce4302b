package unnamed

import io.reactivex.Single

/**
 * Creates an account (the registration screen's submit), with the referral code the app was
 * opened with, if any. The server answers with the new user.
 */
class RegistrationOperation(private val userService: UserService, private val referredByCode: String?) {

    fun register(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        passwordConfirmation: String,
        companyCode: String? = null
    ): Single<User2> = userService.register(
        firstName, lastName, email, password, passwordConfirmation, companyCode, referredByCode,
        DeviceInfo.getLocale(), DeviceInfo.getType()
    )

    companion object {
        fun create(referredByCode: String?) =
            RegistrationOperation(ServiceLocator.getInstance().getService(UserService::class.java), referredByCode)
    }
}

/** The registration operation under the name the registration screen builds it by. */
typealias RegistrationConfig = RegistrationOperation
