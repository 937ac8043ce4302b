package unnamed

import io.reactivex.Single

/** Asks the server to e-mail a password reset link (PasswordApi, POST passwords). */
class ResetPasswordRepository(private val passwordApi: PasswordApi) {

    /** Emits the address the reset was requested for once the server has taken the request. */
    fun requestReset(email: String): Single<String> =
        passwordApi.fetchPasswords(email, DeviceInfo.getLocale()).toSingleDefault(email)

    companion object {
        val instance: ResetPasswordRepository
            get() = ResetPasswordRepository(ServiceLocator.instance.getService(PasswordApi::class.java))
    }
}
