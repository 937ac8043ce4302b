/*
 * Holds a push notification's id, alert text, raw type string and parsed type, with value equality
 * over all four. The companion builds instances from a PushMessage: it reads the alert and push
 * bundle, passes the bundle to PushNotification.getNotificationTypeRawValue, and parses that
 * string with NotificationType.fromRawValue. create only delegates to fromPushMessage.
 */
package unnamed

import android.os.Bundle
import com.urbanairship.push.PushMessage

class ReferralPushNotificationData(
    override val notificationId: Int,
    override val notificationMessage: String?,
    private val notificationTypeRawValue: String?,
    override val notificationType: NotificationType
) : PushNotification() {

    val isReferral: Boolean
        get() = notificationType == NotificationType.REFERRAL

    /**
     * Equal only when id, message, raw type string and parsed type all match, so two raw strings
     * that parse to the same type still make unequal instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReferralPushNotificationData) return false

        if (notificationId != other.notificationId) return false
        if (notificationMessage != other.notificationMessage) return false
        if (notificationTypeRawValue != other.notificationTypeRawValue) return false
        if (notificationType != other.notificationType) return false

        return true
    }

    /**
     * Hashes the same four fields as equals, each step multiplying by 31; a null message or raw
     * value adds 0, so equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = notificationId
        result = 31 * result + (notificationMessage?.hashCode() ?: 0)
        result = 31 * result + (notificationTypeRawValue?.hashCode() ?: 0)
        result = 31 * result + notificationType.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReferralPushNotificationData(" +
            "notificationId=$notificationId, " +
            "notificationMessage=$notificationMessage, " +
            "notificationTypeRawValue=$notificationTypeRawValue, " +
            "notificationType=$notificationType" +
        ")"
    }

    /**
     * Factory for creating [ReferralPushNotificationData] instances.
     */
    companion object Factory {
        fun create(notificationId: Int, message: PushMessage) = fromPushMessage(notificationId, message)

        fun fromPushMessage(notificationId: Int, message: PushMessage): ReferralPushNotificationData {
            val notificationMessage = message.alert
            val pushBundle: Bundle = message.pushBundle
            // The raw string is stored beside the parsed type, so equality and toString still see
            // the exact value from the bundle.
            val notificationTypeRawValue = PushNotification.getNotificationTypeRawValue(pushBundle)

            return ReferralPushNotificationData(
                notificationId = notificationId,
                notificationMessage = notificationMessage,
                notificationTypeRawValue = notificationTypeRawValue,
                notificationType = NotificationType.fromRawValue(notificationTypeRawValue)
            )
        }
    }
}
