package unnamed

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the app's screens that the signed-in user was updated: a local broadcast
 * ([ACTION]) carrying the user under [USER_KEY].
 */
object UserUpdateNotifier {
    const val ACTION = "com.elmemex.user_update_notification"
    const val USER_KEY = "user_key"

    /** Nothing is sent without an activity. */
    fun notifyUpdated(user: User2, activity: Activity?) {
        val context = activity ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION).putExtra(USER_KEY, user))
    }
}
