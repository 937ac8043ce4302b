package unnamed

import android.content.Intent
import com.elmemex.Application
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Ends the signed-in session: on the user's request, or when the server no longer accepts its key. */
object LogoutHelper {

    /**
     * The server refused the stored API key: the session is over there, so the user is forgotten
     * here and no further request carries the key.
     */
    @JvmStatic
    fun handleUnauthorized() {
        Logger.info("handleUnauthorized - clearing the signed-in user")
        UserPreferences(Application.context()).clearAllPreferences()
    }

    /**
     * Signs out on the server while a key is stored (a failure there is only logged), forgets the
     * user and starts the app over from its launcher screen, which leads to sign-in.
     */
    @JvmStatic
    fun logout() {
        val context = Application.context()
        val userPreferences = UserPreferences(context)
        val logout = if (userPreferences.user.hasApiKey) {
            ServiceLocator.getInstance().getService(LogoutService::class.java).logout()
                .doOnError { Logger.error(it, "logout - the server sign-out failed") }
                .onErrorComplete()
        } else {
            io.reactivex.Completable.complete()
        }
        logout.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                userPreferences.clearAllPreferences()
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                }
            }
    }
}
