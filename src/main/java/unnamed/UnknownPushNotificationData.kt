/*
 * Represents a push notification with an unrecognized type. The raw type string read from the push
 * bundle is kept, and the typed field defaults to UNKNOWN.
 */
package unnamed

import com.urbanairship.push.PushMessage

data class UnknownPushNotificationData(
    override val notificationId: Int,
    override val notificationMessage: String?,
    val notificationTypeRawValue: String?,
    override val notificationType: NotificationType = NotificationType.UNKNOWN
) : PushData() {
    companion object {
        /**
         * Same as fromPushMessage; both leave notificationType at UNKNOWN and take the message
         * text from the alert.
         */
        fun create(notificationId: Int, message: PushMessage) = fromPushMessage(notificationId, message)

        fun fromPushMessage(notificationId: Int, message: PushMessage): UnknownPushNotificationData =
            UnknownPushNotificationData(
                notificationId = notificationId,
                notificationMessage = message.alert,
                notificationTypeRawValue = PushData.readNotificationType(message.pushBundle)
            )
    }
}
