/*
 * Feeds data-only messages, built as Firebase Messaging delivers them, to the app's push receiving
 * service, then checks what the notification manager recorded and which activities the
 * notification's tap starts. receive() hands a push to the service and picks the posted
 * notification by its text. tap() fires the content intent, idles the main looper and drains the
 * started activities so the list runs from the root screen upward. Other tests cover an offer that
 * arrives while an activity is in front, token registration checked in the stub server's data, and
 * the per-kind pending store that dismissing a notification and running an action each clear.
 */
package com.elmemex.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.elmemex.LaunchDelegateActivity
import com.elmemex.MainActivity
import com.elmemex.ServerStandInTest
import com.elmemex.pin.lifetimepoints.LifetimePointsActivity
import com.elmemex.profile.myprofile.MyProfileActivity
import com.elmemex.registration.idle
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.spark.detail.SparkDetailActivity
import com.elmemex.taskmanagement.detail.TaskDetailActivity
import com.elmemex.taskmanagement.list.TaskListActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import unnamed.NotificationType
import unnamed.PushMessagingService
import unnamed.PushNotificationAction
import unnamed.PushNotificationStore

/** Pushes given to the app's receiving service as Firebase Messaging would: the notification each shows and what its tap opens. */
@RunWith(RobolectricTestRunner::class)
class PushTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read queries the shadow notification manager again and sees notifications
     * posted since the last read.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * A getter that builds and creates a new service on each access, so two uses of service are
     * two instances; anything carried between pushes lives in app-wide state such as the
     * notification manager and the pending store.
     */
    private val service get() = Robolectric.buildService(PushMessagingService::class.java).create().get()

    /** Hands the push of [kind] (with its [extras]) to the receiving service; the notification it shows. */
    private fun receive(kind: String, text: String, vararg extras: Pair<String, String>): Notification {
        // The push text goes under the ALERT key and the kind under notification_type; the extras
        // are spread in after those two entries.
        service.onMessageReceived(RemoteMessage.Builder("9000@fcm.googleapis.com")
            .setData(mapOf("com.urbanairship.push.ALERT" to text, "notification_type" to kind, *extras)).build())
        // last picks the newest notification with this text. If none was posted it throws, which
        // fails the test for a push that showed nothing.
        return shown.last { it.extras.getCharSequence(Notification.EXTRA_TEXT) == text }
    }

    /** Taps [notification]: the screens started, in back-stack order. */
    private fun tap(notification: Notification): List<Intent> {
        notification.contentIntent.send()
        // Sending the PendingIntent only queues the start; idling the main looper lets the
        // activities actually be recorded.
        idle()
        // nextStartedActivity removes and returns the most recent start, or null when none is
        // left, which ends the sequence. Reversing puts the first-started screen at index 0.
        // Draining also empties the queue, so a later tap sees only its own starts.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
    }

    /**
     * Gives null for any intent without an explicit component.
     */
    private fun List<Intent>.screens() = map { it.component?.className }

    @Test
    fun aCheerOpensLifetimePointsOverMyProfile() {
        signIn()
        val opened = tap(receive("cheers_received", "Ben cheered you"))
        assertEquals(listOf(MainActivity::class.java.name, MyProfileActivity::class.java.name, LifetimePointsActivity::class.java.name), opened.screens())
        // The -1 default makes a missing tab extra fail instead of looking like tab 0.
        assertEquals(MainActivity.moreTabIndex, opened[0].getIntExtra("main_tab_index", -1))
    }

    @Test
    fun anOfferOpensTheNudgesTab() {
        val opened = tap(receive("offer", "A new nudge for you"))
        assertEquals(listOf(MainActivity::class.java.name), opened.screens())
        assertEquals(0, opened[0].getIntExtra("main_tab_index", -1))
    }

    /** In the app, an offer asks instead of notifying; accepting opens the nudges tab. */
    @Test
    fun anOfferInTheAppAsksInstead() {
        // Builds a foreground activity so the service treats the app as open; without it the offer
        // would post a notification, as in the previous test.
        Robolectric.buildActivity(Activity::class.java).setup()
        service.onMessageReceived(RemoteMessage.Builder("9000@fcm.googleapis.com")
            .setData(mapOf("com.urbanairship.push.ALERT" to "A new nudge for you", "notification_type" to "offer")).build())
        idle()
        assertTrue(shown.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Not reversed: exactly one start is expected, so the order doesn't matter.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf(MainActivity::class.java.name to 0), opened.map { it.component?.className to it.getIntExtra("main_tab_index", -1) })
    }

    @Test
    fun aSparkPushOpensTheSparkOverTheSparksTab() {
        // The ids travel as strings in the data map; the check at the end expects them parsed to
        // the longs 12 and 3.
        val opened = tap(receive("spark_comment_received", "Cara commented on your spark", "spark_id" to "12", "spark_session_id" to "3"))
        assertEquals(listOf(MainActivity::class.java.name, SparkDetailActivity::class.java.name), opened.screens())
        assertEquals(2, opened[0].getIntExtra("main_tab_index", -1))
        val args = opened[1].getParcelableExtra<SparkDetailActivity.Args>("spark_detail_args_key")!!
        assertEquals(12L to 3L, args.sparkId to args.sparkSessionId)
    }

    @Test
    fun aTaskAssignmentOpensTheTask() {
        // The group, task and assignment-type extras are what the tap needs to build a
        // three-screen stack ending at the task detail.
        val opened = tap(receive("tasks_new_assignment", "Ana assigned you a task", "task_group_id" to "41", "task_id" to "603", "task_assignment_type" to "individuals"))
        assertEquals(listOf(MainActivity::class.java.name, TaskListActivity::class.java.name, TaskDetailActivity::class.java.name), opened.screens())
    }

    @Test
    fun aReferralOpensTheApp() {
        val opened = tap(receive("referral_points_received", "Your friend joined: 50 points"))
        assertEquals(listOf(MainActivity::class.java.name), opened.screens())
        assertEquals(0, opened[0].getIntExtra("main_tab_index", -1))
    }

    /** A new token reaches the server as the signed-in user's device. */
    @Test
    fun aNewTokenIsRegisteredAsTheUsersDevice() {
        signIn()
        service.onNewToken("fcm-token-7")
        // Reads the first entry of the stub server's users array directly from its JSON data.
        val ana = StubServer.data!!.getAsJsonArray("users")[0].asJsonObject
        // The lambda returns null until the stored device id equals the new token, so waitFor
        // keeps polling until registration has reached the server.
        waitFor("the device registered") { ana.getAsJsonObject("device")?.get("user[device_id]")?.asString?.takeIf { it == "fcm-token-7" } }
    }

    /** A kind the app doesn't know still shows; its tap opens the app as the push library does when no action takes it. */
    @Test
    fun anUnknownKindShowsAndItsTapOpensTheApp() {
        val opened = tap(receive("weekly_digest", "Your week in review"))
        assertEquals(listOf(LaunchDelegateActivity::class.java.name), opened.screens())
        // A push without a text shows nothing.
        val before = shown.size
        // Carries no ALERT entry, so there is no text to show.
        service.onMessageReceived(RemoteMessage.Builder("9000@fcm.googleapis.com").setData(mapOf("notification_type" to "offer")).build())
        assertEquals(before, shown.size)
    }

    /** Shown pushes are pending of their kind until opened or dismissed; opening a kind's screen clears only that kind's. */
    @Test
    fun pendingKindsAreClearedByKind() {
        signIn()
        receive("spark_like_received", "Ben liked your spark", "spark_id" to "12", "spark_session_id" to "3")
        receive("achievement_received", "You earned an achievement")
        val dismissed = receive("referral_points_received", "Your friend joined: 50 points")
        // Sending the delete intent acts as the user dismissing the notification, which takes the
        // referral off the pending list.
        dismissed.deleteIntent.send()
        idle()
        // Loads the store again on each call, so each check sees the current contents.
        fun pending(type: NotificationType) = PushNotificationStore.NotificationStorageFactory.load(app).getNotificationsByType(type).size
        // Expected counts are 1 for the spark like, 1 for the achievement (kind PIN) and 0 for the
        // dismissed referral.
        assertEquals(listOf(1, 1, 0), listOf(pending(NotificationType.SPARK), pending(NotificationType.PIN), pending(NotificationType.REFERRAL)))

        // Clears only SPARK. The checks that follow expect its notification to be removed while
        // the PIN one stays pending and shown.
        PushNotificationAction.execute(NotificationType.SPARK)
        assertEquals(listOf(0, 1), listOf(pending(NotificationType.SPARK), pending(NotificationType.PIN)))
        assertTrue(shown.none { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Ben liked your spark" })
        assertTrue(shown.any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "You earned an achievement" })
    }
}
