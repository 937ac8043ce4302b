package unnamed

import android.content.Context
import android.os.Bundle
import com.urbanairship.push.PushMessage

/**
 * Base type for a delivered push notification.
 */
sealed class PushNotification {

    /**
     * The type of notification.
     */
    open val action: NotificationType get() = notificationType

    /**
     * The message.
     */
    open val message: String? get() = notificationMessage

    /**
     * Reads the private isSilent field, which starts false and is not changed anywhere in this
     * class.
     */
    open val isEnabled: Boolean
        get() = isSilent

    /**
     * Maps the high-priority flag to a notification channel priority.
     */
    open fun toPriority(isHighPriority: Boolean): NotificationChannelPriority =
        when (isHighPriority) {
            true -> NotificationChannelPriority.HIGH
            false -> NotificationChannelPriority.DEFAULT
        }

    /**
     * The notification category.
     */
    open val category: Int get() = notificationId

    /**
     * The kind, message and notification id under the names most kinds give them; a kind
     * overrides one name of each.
     */
    open val notificationType: NotificationType get() = action
    open val notificationMessage: String? get() = message
    open val notificationId: Int get() = category

    /** Nudges (offers) go to the high-priority channel, the other kinds to the default one. */
    fun toPriority(context: Context): NotificationChannelPriority = toPriority(action == NotificationType.OFFER)

    // Backing value for isEnabled.
    private var isSilent: Boolean = false

    /**
     * Every candidate is built from the same id and message before any is chosen.
     */
    companion object {

        /**
         * Create a [PushNotification] from an Urban Airship [pushMessage], picking the first valid type.
         */
        fun fromPushMessage(
            nextNotificationId: Int,
            pushMessage: PushMessage
        ): PushNotification {
            val broadcastNotification = BroadcastPushNotification.create(nextNotificationId, pushMessage)
            val announcementNotification = AnnouncementPushNotification.create(nextNotificationId, pushMessage)
            val pushNotificationData = PushData.create(nextNotificationId, pushMessage)
            val sparkNotification = SparkPushNotification.create(nextNotificationId, pushMessage)
            val messageNotification = MessagePushNotification.create(nextNotificationId, pushMessage)
            val taskAssignmentNotification = TasksNewAssignmentNotificationData.create(nextNotificationId, pushMessage)
            val referralNotification = ReferralPushNotificationData.create(nextNotificationId, pushMessage)
            val fallbackNotification = UnknownPushNotificationData.create(nextNotificationId, pushMessage)

            // The order of these checks sets priority. A message valid for several types goes to
            // the first that matches. If none match, the fallback is always returned, so the
            // result is never null.
            return when {
                broadcastNotification.isValid() -> broadcastNotification
                announcementNotification.isValid() -> announcementNotification
                pushNotificationData.isValid() -> pushNotificationData
                sparkNotification.isValid() -> sparkNotification
                messageNotification.isValid() -> messageNotification
                taskAssignmentNotification.hasValidAssignment() -> taskAssignmentNotification
                referralNotification.isReferral -> referralNotification
                else -> fallbackNotification
            }
        }

        fun parse(nextNotificationId: Int, pushMessage: PushMessage) = fromPushMessage(nextNotificationId, pushMessage)

        fun getNotificationTypeRawValue(bundle: Bundle) = extractType(bundle)

        /**
         * Extract the notification data type from a [bundle].
         */
        fun extractType(bundle: Bundle): String? {
            // The "notification_type" key is used first and "action" only when it is missing.
            // Returns null when the bundle has neither.
            val notificationType = bundle.getString("notification_type") ?: bundle.getString("action")
            return notificationType
        }
    }
}
