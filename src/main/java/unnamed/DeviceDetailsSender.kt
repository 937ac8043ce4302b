package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.elmemex.Application
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Helper to send the user's device details to the server.
 */
object DeviceDetailsSender {

    val instance: DeviceDetailsSender get() = this

    /**
     * Sends the current user's device details to the server.
     *
     * @param deviceToken The device token to send.
     * @param context The context used to load the current user.
     */
    @SuppressLint("CheckResult")
    fun sendDeviceDetails(
        deviceToken: String? = DeviceTokenStore.getDeviceToken(),
        context: Context = Application.getContext()
    ) {
        val user = UserPreferences(context).getUser()

        // Asynchronously send device details to the backend.
        if (user.hasApiKey() && !deviceToken.isNullOrBlank()) {
            // The request runs on the io scheduler, and its callbacks are delivered on the main
            // thread.
            val request = DeviceInfo2.create(user.id, deviceToken)
                .observeDeviceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The returned value is not kept, so this call is marked with CheckResult suppression.
            request.subscribeBy(
                FailureLogger.instance,
                SuccessLogger.instance
            )
        } else {
            Logger.info("cannot sendDeviceDetailsToServer - User: $user, token: $deviceToken")
        }
    }

    /**
     * It holds no state, so one shared instance serves every call.
     */
    class FailureLogger : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            Logger.error(throwable, "sendDeviceDetailsToServer failure")
        }

        companion object {
            val instance = FailureLogger()
        }
    }

    class SuccessLogger : Function1<User2, Unit> {
        override fun invoke(userResponse: User2) {
            logSuccess(userResponse)
        }

        private fun logSuccess(userResponse: User2) {
            Logger.info("sendDeviceDetailsToServer success: $userResponse")
        }

        companion object {
            val instance = SuccessLogger()
        }
    }
}
