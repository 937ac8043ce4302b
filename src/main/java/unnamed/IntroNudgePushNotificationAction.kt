package unnamed

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.elmemex.Application
import com.elmemex.MainActivity
import com.elmemex.R

/** The intro nudge's reminder push: a notification of the intro nudge (in the nudges' channel) that opens the nudge feed. */
object IntroNudgePushNotificationAction {

    /** The notifications' tag: an offer's, so that opening the feed takes it off the shade. */
    const val TAG = "offer"
    const val NOTIFICATION_ID = 27

    @JvmStatic
    fun schedule() {
        val context = Application.context()
        val nudge = IntroNudgeController.getIntroNudge() ?: return
        val intent = MainActivity.createIntent(context, 0)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, NotificationChannelPriority.DEFAULT.id)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(LocalizedStrings.getPushNotificationTitle())
            .setContentText(nudge.name)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(TAG, NOTIFICATION_ID, notification)
    }
}
