package com.elmemex.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elmemex.R
import com.elmemex.registration.signIn
import com.elmemex.ServerStandInTest
import com.elmemex.pin.cheers.GiveCheersActivity
import com.elmemex.pin.history.PublicPinHistoryActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.idle
import com.elmemex.registration.nextScreen
import com.elmemex.registration.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Contact
import unnamed.EventSink
import unnamed.KinesisLogger
import unnamed.UserBlockTracker

@RunWith(RobolectricTestRunner::class)
class PublicProfileTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** Opens user [id]'s profile as the pin history screens write it. */
    private fun open(id: Int) =
        Robolectric.buildActivity(PublicProfileActivity::class.java, PublicProfileActivity.launcher.newIntent(app, id)).setup().get()

    /** Answers the dialog in front with its positive button. */
    private fun confirm(): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return dialog
    }

    /**
     * A colleague's profile: name, bio, pin summary with the give-cheers button, roles and
     * locations, the dates they made public, and the report and block options; the summary opens
     * their cheers, the button opens give cheers for them.
     */
    @Test
    fun showsAColleaguesProfileAndOpensTheirCheers() {
        signIn()
        val screen = open(1003)
        val list = screen.profileListShowing("Cara Nguyen")
        assertEquals(
            listOf("Cara Nguyen", "Weekend shifts.", "Give Cheers", "Role", "Bakery", "Produce", "Location", "Downtown",
                "Start date", "June 14, 2021", "Birthday", "September 30, 1994", "Report User", "Block User"),
            shownTexts(list)
        )
        // Her three pins: two cheers and an achievement.
        assertEquals(listOf(true, true, true, false),
            listOf(R.id.public_pin_summary_item_1, R.id.public_pin_summary_item_2, R.id.public_pin_summary_item_3, R.id.public_pin_summary_item_4)
                .map { list.findViewById<View>(it).isShown })

        list.findViewById<View>(R.id.public_pin_summary_clickable_container).performClick()
        assertEquals(PublicPinHistoryActivity::class.java.name, screen.nextScreen().component?.className)
        list.findViewById<View>(R.id.public_pin_summary_give_cheers_button).performClick()
        val giveCheers = screen.nextScreen()
        assertEquals(GiveCheersActivity::class.java.name, giveCheers.component?.className)
        assertEquals(1003, giveCheers.getParcelableExtra<Contact>("key_pre_populated_contact")?.userId)
    }

    /**
     * Blocking keeps the user blocked, tells the open screens by the local broadcast, and hides the
     * bio; unblocking undoes all three.
     */
    @Test
    fun blockingAndUnblockingAColleague() {
        val prefs = signIn()
        val told = mutableListOf<Pair<String, Boolean>>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val args = intent.getParcelableExtra<UserBlockTracker.BlockArgs>(UserBlockTracker.EXTRA_ARGS)!!
                told += args.targetId() to args.enabled()
            }
        }, IntentFilter("com.elmemex.user_blocking_notification"))
        val list = open(1003).profileListShowing("Block User")

        list.textView("Block User").performClick()
        confirm()
        list.laidOut()
        assertTrue(prefs.isBlockedUser("1003"))
        assertTrue("This content is hidden because you blocked this user." in shownTexts(list))
        assertFalse("Weekend shifts." in shownTexts(list))

        list.textView("Unblock User").performClick()
        confirm()
        list.laidOut()
        assertFalse(prefs.isBlockedUser("1003"))
        assertTrue("Weekend shifts." in shownTexts(list))
        assertEquals(listOf("1003" to true, "1003" to false), told)
    }

    /** Reporting, once confirmed, sends the report event with the user and their bio, then says it was sent. */
    @Test
    fun reportingAColleague() {
        signIn()
        val stream = KinesisLogger(app)
        EventSink.instance.logSink = stream
        val list = open(1003).profileListShowing("Report User")

        list.textView("Report User").performClick()
        confirm()
        assertTrue(waitFor("the report's answer") { ShadowDialog.getLatestDialog() as? AlertDialog }.isShowing)

        stream.flush()
        shadowOf(stream.handlerThread.looper).idle()
        val report = stream.recorder.submittedRecords.map { JSONObject(it) }.single { it.getString("event_name") == "report_user_content" }
        val params = report.getJSONObject("event_props")
        assertEquals(1003, params.getInt("reported_user_id"))
        assertEquals("Weekend shifts.", params.getString("reported_user_content"))
    }

    /**
     * What a profile leaves out: a colleague with nothing to show gets the empty row; one's own
     * profile has no give-cheers button and no report or block option.
     */
    @Test
    fun emptyAndOwnProfiles() {
        signIn()
        assertEquals(
            listOf("Ben Okafor", "Give Cheers", "Nothing here yet", "This colleague has not added anything to their profile yet.",
                "Report User", "Block User"),
            shownTexts(open(1002).profileListShowing("Ben Okafor"))
        )
        assertEquals(
            listOf("Ana Lopez", "Store lead, downtown.", "Location", "Downtown", "Start date", "March 4, 2019"),
            shownTexts(open(1001).profileListShowing("Ana Lopez"))
        )
    }
}
