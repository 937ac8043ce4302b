/*
 * Drives broadcast messages end to end under Robolectric against the stub server: from the feed's
 * compose button through group selection and compose to the message appearing in a recipient's
 * feed. Each test restores the feed seed and signs in first. open builds and sets up any activity
 * from an intent, composeButton waits until the feed has added its menu item, and send types a
 * message and taps send. The server's broadcast_messages array is read through waitFor, because
 * sending completes asynchronously.
 */
package com.elmemex.broadcastmessage

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.activityfeed.resetFeeds
import com.elmemex.broadcastmessage.compose.BroadcastMessageComposeActivity
import com.elmemex.broadcastmessage.groups.BroadcastMessageGroupSelectionActivity
import com.elmemex.pin.dialogShows
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.account
import com.elmemex.registration.nextScreen
import com.elmemex.registration.serverData
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocalizedStrings

/** Broadcast messages: Ana (who may broadcast to Downtown, Harbour and Bakery) writes one from her feed; Cara, vetted in Downtown, gets it. */
@RunWith(RobolectricTestRunner::class)
class BroadcastMessageTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() {
        resetFeeds()
        signIn()
    }

    /**
     * The reified type parameter lets one helper build any activity class from an intent and
     * return it already set up.
     */
    private inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The compose button of the feed's toolbar, once the feed knows that the user may broadcast. */
    private fun ActivityFeedActivity.composeButton() = waitFor("the compose button") {
        settle()
        findViewById<Toolbar>(R.id.toolbar).menu.takeIf { it.size() > 0 }?.getItem(0)
    }

    private fun BroadcastMessageComposeActivity.send(message: String) {
        findViewById<EditText>(R.id.broadcast_message_compose_message_edit_text).setText(message)
        check(findViewById<android.view.View>(R.id.broadcast_message_compose_send_button).performClick())
    }

    @Test
    fun aBroadcastToAGroupReachesTheFeedOfItsMembers() {
        // The controller is kept rather than only the activity, so the intent that compose sends
        // back can later be delivered through newIntent.
        val feed = Robolectric.buildActivity(ActivityFeedActivity::class.java, ActivityFeedActivity.getStartIntent(app)).setup()
        val compose = feed.get().composeButton()
        assertEquals(LocalizedStrings.getBroadcastMessageComposeNavTitle(), compose.title)
        // Runs the menu item's action as if it had been selected.
        feed.get().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(compose.itemId, 0)

        val groups = open<BroadcastMessageGroupSelectionActivity>(feed.get().nextScreen())
        groups.textView("Harbour")
        groups.textView(LocalizedStrings.getBroadcastSendToAllGroupsTitle())
        // Downtown is group 301, the only id the sent message must carry.
        groups.tap("Downtown")
        groups.tap(unnamed.ResourceStrings.nextButtonTitle)

        val composeIntent = groups.nextScreen()
        val screen = open<BroadcastMessageComposeActivity>(composeIntent)
        screen.textView(LocalizedStrings.getBroadcastMessageFromTitle("Ana"))
        screen.send("Store closes early tonight.")

        val back = screen.nextScreen()
        assertEquals(ActivityFeedActivity::class.java.name, back.component?.className)
        val sent = serverData.getAsJsonArray("broadcast_messages").map { it.asJsonObject }.last()
        assertEquals("Store closes early tonight.", sent["message"].asString)
        assertEquals(listOf("301"), sent.getAsJsonArray("group_ids").map { it.asString })
        // Delivers compose's return intent to the feed that already exists, which then shows the
        // new message.
        feed.newIntent(back)
        feed.get().textView("Store closes early tonight.")

        // A member of the chosen group signs in, and a fresh feed of hers must list the message.
        signIn("cara.nguyen@demo-stores.example", "meadow-08")
        val carasFeed = open<ActivityFeedActivity>(ActivityFeedActivity.createIntent(app))
        carasFeed.textView("Store closes early tonight.")
    }

    @Test
    fun sendToAllSendsToEveryGroupSheMay() {
        val groups = open<BroadcastMessageGroupSelectionActivity>(BroadcastMessageGroupSelectionActivity.createIntent(app))

        groups.tap(LocalizedStrings.getBroadcastSendToAllGroupsTitle())
        open<BroadcastMessageComposeActivity>(groups.nextScreen()).send("Inventory starts at 7.")

        // lastOrNull gives null until a message with this text exists, so the wait ends with that
        // message; 301, 302 and 311 are all the groups the seed lets this user broadcast to.
        waitFor("the broadcast") { serverData.getAsJsonArray("broadcast_messages").map { it.asJsonObject }.lastOrNull { it["message"].asString == "Inventory starts at 7." } }
            .let { assertEquals(listOf("301", "302", "311"), it.getAsJsonArray("group_ids").map { id -> id.asString }) }
    }

    @Test
    fun composingForTheGroupOfAnInsightSendsToItAlone() {
        // createForGroup skips group selection and targets group 302 directly.
        val screen = open<BroadcastMessageComposeActivity>(BroadcastMessageComposeActivity.createForGroup(app, 302))

        screen.send("Harbour: new opening hours.")

        waitFor("the broadcast") { serverData.getAsJsonArray("broadcast_messages").map { it.asJsonObject }.lastOrNull { it["message"].asString == "Harbour: new opening hours." } }
            .let { assertEquals(listOf("302"), it.getAsJsonArray("group_ids").map { id -> id.asString }) }
        // After a successful send the compose screen closes itself.
        waitFor("the screen to close") { true.takeIf { screen.isFinishing } }
    }

    @Test
    fun theGroupsAreSearchedAndPagedAndTheSelectionKept() {
        val groups = serverData.getAsJsonObject("company_groups").getAsJsonArray("DEMO")
        // Ten groups, 401 to 410, are added and each is allowed to the user, so the selection list
        // runs past one page.
        val ana = serverData.account("1001")
        (1..10).forEach { n ->
            groups.add(JsonParser.parseString("""{ "id": "${400 + n}", "reg_step_id": "201", "name": "Outlet $n" }"""))
            ana.getAsJsonArray("broadcast_group_ids").add("${400 + n}")
        }
        val screen = open<BroadcastMessageGroupSelectionActivity>(BroadcastMessageGroupSelectionActivity.createIntent(app))
        screen.textView("Downtown")
        // Outlet 10 shows only once the second page has loaded.
        waitFor("the second page") { settle(); true.takeIf { screen.shows("Outlet 10") } }

        // Harbour is selected before the search, so it must still be shown when the query alone
        // would hide it.
        screen.tap("Harbour")
        // "outlet 1" matches Outlet 1 and Outlet 10 but not Outlet 2, and no other seed groups.
        screen.findViewById<android.widget.SearchView>(R.id.broadcast_message_group_selection_searchview).setQuery("outlet 1", false)

        screen.textView("Outlet 10")
        waitFor("the search") { settle(); true.takeIf { !screen.shows("Downtown") } }
        assertTrue(screen.shows("Harbour"))
        assertFalse(screen.shows("Outlet 2"))
    }

    @Test
    fun aSendThatFailsShowsTheErrorAndKeepsTheMessage() {
        val ana = serverData.account("1001")
        // The permission lives in the account's status, which resetFeeds does not restore, so the
        // finally block has to set it back.
        ana.getAsJsonObject("status").getAsJsonObject("permissions").addProperty("can_send_broadcast_messages", false)
        try {
            val screen = open<BroadcastMessageComposeActivity>(BroadcastMessageComposeActivity.createForGroup(app, 301))
            screen.send("Nobody will read this.")

            // The server's refusal shows as a dialog, while the screen stays open and keeps the
            // text.
            assertTrue(dialogShows("You may not send broadcast messages"))
            assertFalse(screen.isFinishing)
            assertEquals("Nobody will read this.", screen.findViewById<EditText>(R.id.broadcast_message_compose_message_edit_text).text.toString())
        } finally {
            ana.getAsJsonObject("status").getAsJsonObject("permissions").addProperty("can_send_broadcast_messages", true)
        }
    }
}
