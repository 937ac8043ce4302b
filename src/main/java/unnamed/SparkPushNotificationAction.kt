/*
 * Handles Spark push notifications. Display sends a local broadcast so in-app receivers can react,
 * dismiss only logs, and open starts a fresh task with the main screen plus, when both Spark IDs
 * are present, the detail screen on top.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elmemex.MainActivity
import com.elmemex.spark.detail.SparkDetailActivity

/**
 * A Spark push notification action.
 */
class SparkPushNotificationAction: PushNotificationAction<PushData>() {

    override fun getPushType(pushData: PushData): AnalyticsEvent.PushType {
        return AnalyticsEvent.PushType.Spark
    }

    override fun display(pushData: PushData) {
        Logger.log("displayPushNotificationAction: $pushData")

        val intent = Intent("com.elmemex.new_spark_notification")
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent)
    }

    override fun dismiss(pushData: PushData) {
        Logger.log("dismissPushNotificationAction: $pushData")
    }

    override fun open(pushData: PushData) {
        Logger.log("onPushNotificationAction: $pushData")

        // The new-task and clear-task flags discard any existing task, so this intent becomes the
        // root.
        val intents = mutableListOf(MainActivity.createIntent(getContext(), 2).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

        // If either ID is null, only the main screen opens.
        if (pushData.sparkId != null && pushData.sparkSessionId != null) {
            intents.add(SparkDetailActivity.intentFactory.createIntent(getContext(), pushData.sparkId, pushData.sparkSessionId, screenLevelContext = pushData.message).addCategory(Intent.CATEGORY_LAUNCHER))
        }

        // The last intent in the array ends up on top, so Back returns to the main screen.
        getContext().startActivities(intents.toTypedArray())
    }

    companion object
}
