package unnamed

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.elmemex.intronudge.IntroNudgePushNotificationWorker
import java.util.concurrent.TimeUnit

/**
 * The intro nudge: the reminder that a new user's feed shows until they read it, and the reminder
 * push that follows a registration a day later while it is still unread.
 */
object IntroNudgeController {

    const val REMINDER_DELAY_HOURS = 24L

    /** The intro nudge of the app's strings; null when they give it nothing to show. */
    @JvmStatic
    fun getIntroNudge(): NudgeModel? = NudgeModel.createDefault()

    /** After a registration (its pending push), schedules the worker that shows the reminder push, once. */
    fun scheduleReminder(context: Context) {
        val preferences = UserPreferences(context)
        if (!preferences.isIntroNudgePendingPush) return
        val request = OneTimeWorkRequest.Builder(IntroNudgePushNotificationWorker::class.java)
            .setInitialDelay(REMINDER_DELAY_HOURS, TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        preferences.isIntroNudgePendingPush = false
    }

    const val WORK_NAME = "intro_nudge_push"
}
