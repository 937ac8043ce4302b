/*
 * Two priority levels, each carrying a notification channel id and a NotificationCompat priority.
 * createChannel registers the matching channel with an importance chosen from the level.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

enum class NotificationChannelPriority constructor(val id: String, val notificationPriority: Int) {
    DEFAULT("nudge_notification_channel_default_priority", NotificationCompat.PRIORITY_DEFAULT),
    /**
     * HIGH gets high importance when its channel is created and DEFAULT gets default importance.
     * Both channels take the same localized name.
     */
    HIGH("nudge_notification_channel_high_priority", NotificationCompat.PRIORITY_HIGH);

    /** Makes this channel, that the pushes of this priority post to (the nudges' channels). */
    fun createChannel(context: Context) = NotificationManagerCompat.from(context).createNotificationChannel(
        NotificationChannelCompat.Builder(id, if (this == HIGH) NotificationManagerCompat.IMPORTANCE_HIGH else NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(LocalizedStrings.getNudgeFeedTabTitle()).build())
}
