/*
 * Handles referral push notifications. Dismiss and display are only logged, and analytics type
 * Referral is reported. A click brings up the main activity only when the app is not already
 * running.
 */
package unnamed

import android.content.Intent
import com.elmemex.MainActivity

class ReferralPushAction : PushNotificationAction<ReferralPushNotificationData>() {

    // ----------------------------------------------------------------------------
    // PUBLIC
    // ----------------------------------------------------------------------------

    override fun onDismiss(pushData: ReferralPushNotificationData) {
        Logger.log("dismissPushNotificationAction: $pushData")

        // Do nothing.
    }

    override fun onDisplay(pushData: ReferralPushNotificationData) {
        Logger.log("displayPushNotificationAction: $pushData")

        // Do nothing.
    }

    override fun getNotificationType(pushData: ReferralPushNotificationData): AnalyticsEvent.PushType {
        return AnalyticsEvent.PushType.Referral
    }

    /**
     * isApplicationRunning is evaluated separately for the log and for the check.
     */
    override fun onPushClicked(pushData: ReferralPushNotificationData) {
        Logger.log("onPushNotificationAction: $pushData isApplicationRunning: ${isApplicationRunning()}")

        // Open the application if not already running.
        if (isApplicationRunning()) {
            // A running app is left on its current screen.
            return
        }

        val intent = MainActivity.launchIntent(context, 0)
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance and clears the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        // The launcher category makes the intent match a normal launch from the home screen.
        intent.addCategory("android.intent.category.LAUNCHER")
        context.startActivity(intent)
    }
}
