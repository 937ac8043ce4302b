package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The strings in SerializedName are kept separate from property names; renaming a property
 * leaves them unchanged.
 */
data class SerializedPushNotification(
    @SerializedName("notification_id") val notificationId: Int,
    @SerializedName("notification_type") val notificationType: NotificationType
)
