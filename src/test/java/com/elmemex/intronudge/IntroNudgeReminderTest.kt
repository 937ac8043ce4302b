package com.elmemex.intronudge

import android.app.NotificationManager
import android.os.Looper
import androidx.core.view.allViews
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.model.WorkSpec
import com.elmemex.MainActivity
import com.elmemex.ServerStandInTest
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IntroNudgeController
import unnamed.UserPreferences
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The intro nudge's reminder push: after a registration, the main screen schedules it a day later;
 * it shows the intro nudge while that is still not read.
 */
@RunWith(RobolectricTestRunner::class)
class IntroNudgeReminderTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var preferences: UserPreferences

    /**
     * Ana has just registered: her intro nudge and its push are pending. WorkManager keeps its
     * instance across the host's tests; this test's starts with this test's application.
     */
    @Before
    fun registered() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        preferences = signIn().apply {
            isIntroNudgePendingAnswer = true
            isIntroNudgePendingPush = true
        }
    }

    private fun work(): List<WorkInfo> = WorkManager.getInstance(app).getWorkInfosForUniqueWork(IntroNudgeController.WORK_NAME).get()

    /**
     * The day passes: the work is put back to when it was enqueued a day earlier, so that it is due,
     * and WorkManager's in-process scheduler is handed it; the worker, once run, has either shown its
     * notification or not.
     */
    private fun aDayLater() {
        val manager = WorkManagerImpl.getInstance(app)
        val id = work().single().id.toString()
        val enqueued = System.currentTimeMillis() - Duration.ofHours(IntroNudgeController.REMINDER_DELAY_HOURS + 1).toMillis()
        val due = Executors.newSingleThreadExecutor().submit<WorkSpec> {
            manager.workDatabase.workSpecDao().setLastEnqueuedTime(id, enqueued)
            manager.workDatabase.workSpecDao().getWorkSpec(id)
        }.get()
        val inProcess = manager.schedulers.filterIsInstance<GreedyScheduler>().single()
        // The host's application has no process name of its own, which makes WorkManager take it for a
        // secondary process; on a device the app runs in its default process, where this scheduler runs work.
        GreedyScheduler::class.java.getDeclaredField("mInDefaultProcess").apply { isAccessible = true }.set(inProcess, true)
        inProcess.schedule(due)
        waitFor("the reminder's worker") { shadowOf(Looper.getMainLooper()).idle(); work().single().state.takeIf { it.isFinished } }
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun theReminderShowsTheIntroNudgeADayLater() {
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 1)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.let { d -> d.allViews.filterIsInstance<android.widget.TextView>().forEach { println("DEBUG dialog " + it.text) } }
        org.robolectric.shadows.ShadowLog.getLogs().filter { it.msg.contains("displayDialog") }.forEach { println("DEBUG " + it.msg + " " + Throwable().stackTraceToString().take(10)) }
        assertEquals(WorkInfo.State.ENQUEUED, work().single().state)
        assertFalse(preferences.isIntroNudgePendingPush)
        assertEquals(0, notifications().size)

        aDayLater()
        val notification = waitFor("the reminder") { notifications().singleOrNull() }
        assertEquals("Welcome aboard! Answer your first nudge to earn points.", shadowOf(notification).contentText)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }

    /** Read in the meantime, the intro nudge needs no reminder; a later start schedules none again. */
    @Test
    fun noReminderOnceTheIntroNudgeIsRead() {
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 1)).setup()
        preferences.isIntroNudgePendingAnswer = false
        aDayLater()
        assertEquals(0, notifications().size)

        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 1)).setup()
        assertEquals(1, work().size)
    }
}

