package unnamed

/**
 * The strings in yz3 are kept separate from property names; renaming a property leaves them
 * unchanged.
 */
data class SerializedPushNotification(
    @yz3("notification_id") val notificationId: Int,
    @yz3("notification_type") val notificationType: NotificationType
)
