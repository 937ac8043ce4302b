/*
 * Sends a badge status as a local broadcast inside the app process, so in-app receivers registered
 * for this action can react to it.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object BadgeBroadcaster {

    @JvmStatic
    fun broadcastBadgeUpdate(
        badgeStatus: BadgeStatus?,
        activity: Activity?
    ) {
        // If either argument is null the call returns silently, with nothing logged or sent.
        val badgeStatusVal = badgeStatus ?: return
        val act = activity ?: return

        Logger.log("broadcastBadgeUpdate: $badgeStatusVal")
        val intent = Intent("com.elmemex.badge_status_notification")
        intent.putExtra("badge_status_key", badgeStatusVal)
        LocalBroadcastManager.getInstance(act).sendBroadcast(intent)
        Logger.log("broadcastBadgeUpdate - broadcast badge status updated")
    }

}
