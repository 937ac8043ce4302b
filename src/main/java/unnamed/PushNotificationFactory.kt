/*
 * Builds the app's push notifications for the push library. onCreateNotificationArguments gives
 * each push a tag and a fresh id. onCreateNotification parses the message into PushNotification
 * data and then either builds a notification or cancels it. onNotificationCreated sets the
 * priority on devices without notification channels. NotificationBuilder holds the single build
 * routine, which the companion's helper also uses for notifications posted outside this provider.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.elmemex.Application
import com.elmemex.R
import com.urbanairship.push.PushMessage
import com.urbanairship.push.notifications.NotificationArguments
import com.urbanairship.push.notifications.NotificationIdGenerator
import com.urbanairship.push.notifications.NotificationProvider
import com.urbanairship.push.notifications.NotificationResult

class PushNotificationFactory : NotificationProvider {

    override fun onCreateNotificationArguments(context: Context, pushMessage: PushMessage): NotificationArguments {
        Logger.instance.log("onCreateNotificationArguments pushMessage: $pushMessage")

        return NotificationArguments
                .newBuilder(pushMessage)
                .setNotificationId(pushMessage.notificationTag, NotificationIdGenerator.nextID())
                .build()
    }

    override fun onCreateNotification(context: Context, notificationArguments: NotificationArguments): NotificationResult {

        // Show the notification only when enabled, the message is not blank and the data does not ask to skip it.

        val isSoftVersionCheckEnabled = UserPreferences(context).isSoftVersionCheckEnabled

        val pushNotificationData = PushNotification.parse(
                notificationArguments.notificationId,
                notificationArguments.message
        )

        Logger.instance.log("onCreateNotification - parsed data: $pushNotificationData")

        // All three must hold: the preference is on, the message is not null or blank, and
        // isEnabled is false; for example, a message "Hi" with isEnabled true is cancelled.
        return if (isSoftVersionCheckEnabled && !pushNotificationData.message.isNullOrBlank() && !pushNotificationData.isEnabled) {
            // Unknown data is still shown; it is only logged together with the raw message.
            if (pushNotificationData is UnknownPushNotificationData) {
                AppLogger.logInfo(
                        "Unknown push notification data type",
                        mapOf("notification_content" to notificationArguments.message)
                )
            }

            NotificationBuilder.buildNotification(context, pushNotificationData).also {
                Logger.instance.log("onCreateNotification: $it")
            }
                .let {
                    NotificationResult.notification(it)
                }
        } else {
            NotificationResult.cancel()
        }
    }

    override fun onNotificationCreated(context: Context, notification: Notification, notificationArguments: NotificationArguments) {
        Logger.instance.log("onNotificationCreated pre: $notification")

        // Without notification channels the priority has to be set on the notification itself.

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The message is parsed again from the arguments, because the data parsed in
            // onCreateNotification is not kept.
            val pushNotificationData = PushNotification.parse(
                    notificationArguments.notificationId,
                    notificationArguments.message
            )

            // Resolves the priority through the application instance rather than the given
            // context, the same way the builder does.
            notification.priority = pushNotificationData.toPriority(Application.instance()).notificationPriority
        }

        Logger.instance.log("onNotificationCreated post: $notification")
    }

    /**
     * The helper builds directly and skips the preference, blank-message and isEnabled checks made
     * in onCreateNotification.
     */
    companion object {
        /** The notification of a push that a handler posts itself (an offer's, which opens the nudges). */
        fun createNotificationArguments(context: Context, pushData: PushNotification): Notification =
                NotificationBuilder.buildNotification(context, pushData)
    }

    object NotificationBuilder {

        /**
         * Creates a notification showing the message of the given push notification data.
         *
         * @param context Application context.
         * @param pushNotificationData [PushNotification] that contains the message of the notification to create.
         * @return Built [Notification].
         */

        fun buildNotification(context: Context, pushNotificationData: PushNotification): Notification {
            // The priority supplies both the channel id, used on O and later, and the priority
            // value read by older versions.
            val pushNotificationPriority = pushNotificationData.toPriority(Application.instance())

            // Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL turns on the
            // default sound, vibration and lights.
            return NotificationCompat.Builder(context, pushNotificationPriority.id)
                    .setColor(ThemeColors.primary)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(pushNotificationData.message)
                    .setStyle(
                            NotificationCompat.BigTextStyle().bigText(pushNotificationData.message)
                    )
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(pushNotificationPriority.notificationPriority)
                    .build()
        }
    }
}
