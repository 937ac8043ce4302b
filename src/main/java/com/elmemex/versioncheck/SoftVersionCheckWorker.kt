package com.elmemex.versioncheck

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elmemex.R
import unnamed.NotificationChannelPriority
import unnamed.PlatformInfo

/**
 * The periodic soft version check [unnamed.VersionCheckScheduler] schedules: asks the server
 * whether to suggest a newer version of the app and, when it says so, shows its title and message
 * as a notification. A failed request fails this run; the next period tries again.
 */
class SoftVersionCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val response = PlatformInfo.create().fetch().blockingGet()
        if (response.shouldNotify && response.hasTitleOrMessage()) {
            val notification = NotificationCompat.Builder(applicationContext, NotificationChannelPriority.DEFAULT.id)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(response.title)
                .setContentText(response.message)
                .setAutoCancel(true)
                .build()
            NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notification)
        }
        return Result.success()
    }

    private companion object {
        const val NOTIFICATION_ID = 1
    }
}
