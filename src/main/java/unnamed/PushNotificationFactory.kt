package unnamed

import android.app.Notification
import android.content.Context
import android.os.Build
import com.elmemex.Application
import com.elmemex.R
import com.urbanairship.push.PushMessage

class PushNotificationFactory : NotificationProvider {

    /**
     * The arguments returned here are what onCreateNotification and onNotificationCreated receive
     * and parse again.
     */
    override fun onCreateNotificationArguments(context: Context, pushMessage: PushMessage): NotificationArguments {
        Logger.instance.log("onCreateNotificationArguments pushMessage: $pushMessage")

        return NotificationArguments
                .f(pushMessage)
                .h(pushMessage.notificationTag, zj2.c())
                .build()
    }

    override fun onCreateNotification(context: Context, notificationArguments: NotificationArguments): NotificationResult {

        // Show the notification only when enabled, the message is not blank and the data does not ask to skip it.

        val isSoftVersionCheckEnabled = UserPreferences(context).isSoftVersionCheckEnabled

        val pushNotificationData = PushNotification.parse(
                notificationArguments.c(),
                notificationArguments.message
        )

        Logger.instance.log("onCreateNotification - parsed data: $pushNotificationData")

        // A notification is built only when the user's soft version check flag is set, the parsed
        // message is not blank and isEnabled is false. Any other combination cancels it.
        return if (isSoftVersionCheckEnabled && !pushNotificationData.getMessage().isNullOrBlank() && !pushNotificationData.isEnabled) {
            // Unknown data types are still shown. They are only logged with the raw message so the
            // content can be traced.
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
            // Cancelling means no notification is posted for this push.
            NotificationResult.cancel()
        }
    }

    override fun onNotificationCreated(context: Context, notification: Notification, notificationArguments: NotificationArguments) {
        Logger.instance.log("onNotificationCreated pre: $notification")

        // Without notification channels the priority has to be set on the notification itself.

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The data is parsed again because only the arguments, not the earlier parse result,
            // reach this callback.
            val pushNotificationData = PushNotification.parse(
                    notificationArguments.c(),
                    notificationArguments.message
            )

            // Application.instance() is used here, as in buildNotification, so both places resolve
            // the priority from the same context.
            notification.priority = pushNotificationData.toPriority(Application.instance()).getNotificationPriority()
        }

        Logger.instance.log("onNotificationCreated post: $notification")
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
            // The priority is resolved once, and both its id and its notification priority come
            // from this one object.
            val pushNotificationPriority = pushNotificationData.toPriority(Application.instance())

            return ji2.l(context, pushNotificationPriority.id)
                    .k(ThemeColors.primary)
                    .z(R.drawable.notification_icon)
                    .m(pushNotificationData.getMessage())
                    .B(
                            ji2.j().h(pushNotificationData.getMessage())
                    )
                    .v(false)
                    .h(true)
                    .o(Notification.DEFAULT_ALL)
                    .w(pushNotificationPriority.getNotificationPriority())
                    .build()
        }
    }
}
