package unnamed

import androidx.core.app.NotificationCompat

/**
 * Each constant pairs a channel id with a NotificationCompat priority.
 */
enum class NotificationChannelPriority constructor(val id: String, val notificationPriority: Int) {
    DEFAULT("nudge_notification_channel_default_priority", NotificationCompat.PRIORITY_DEFAULT),
    HIGH("nudge_notification_channel_high_priority", NotificationCompat.PRIORITY_HIGH)
}
