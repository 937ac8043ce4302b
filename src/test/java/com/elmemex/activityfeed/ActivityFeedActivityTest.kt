/*
 * Drives the activity feed under Robolectric against the stub server's seed data, checking what
 * the feed lists, where its rows lead, and how swipes, clears, unsends, reports, paging and the
 * minimum-version gate change the server's data. Before each test the feed-related seed is
 * restored and the user signs in, so a test may edit serverData freely. openFeed builds a fresh
 * activity from its start intent, the list property finds the feed's RecyclerView, and swipe calls
 * the swipe callback directly. Server checks go through waitFor because the feed's requests finish
 * asynchronously; screen checks go through textView, shows and settle.
 */
package com.elmemex.activityfeed

import android.content.Intent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.dialogShows
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.serverData
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.spark.detail.SparkDetailActivity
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
import unnamed.SwipeLanguageCallback

/** The activity feed as the bells open it, signed in as Ana (seed: feed items of each kind, a broadcast of hers). */
@RunWith(RobolectricTestRunner::class)
class ActivityFeedActivityTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() {
        // The seed comes back first because tests here delete items, unsend broadcasts and raise
        // the platform's minimum version; without it, results would depend on which test ran
        // earlier.
        resetFeeds()
        signIn()
    }

    private fun openFeed(): ActivityFeedActivity =
        Robolectric.buildActivity(ActivityFeedActivity::class.java, ActivityFeedActivity.getStartIntent(app)).setup().get()

    /**
     * A breadth-first walk: generateSequence starts from the container as one level, and each step
     * takes every child of the level's ViewGroups. It yields null on an empty level, which ends
     * the sequence, so the first RecyclerView found is the shallowest one; if there is none, first
     * throws.
     */
    private val ActivityFeedActivity.list: RecyclerView
        get() = findViewById<android.view.ViewGroup>(R.id.controller_container).let { container ->
            generateSequence(listOf<android.view.View>(container)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<RecyclerView>().first()
        }

    /** Swipes the row that shows [text] away, as the list's swipe callback reports it. */
    private fun ActivityFeedActivity.swipe(text: String) {
        // The row is looked up by its text first, so that it is already laid out when
        // holderShowing searches the list's attached children, which fails if no child shows the
        // text.
        textView(text)
        // A new callback for this activity gets the swipe directly, without the ItemTouchHelper's
        // gesture; START is the direction passed, and settle lets the resulting work run.
        SwipeLanguageCallback(this).onSwiped(list.holderShowing(text), ItemTouchHelper.START)
        settle()
    }

    @Test
    fun theFeedShowsTheAnnouncementBroadcastsTodayEarlierAndTheUpdateRow() {
        val screen = openFeed()

        screen.textView("Demo Stores")
        screen.textView(LocalizedStrings.getBroadcastMessageActivityFeedHeader())
        screen.textView("Team huddle at 9:00 by the tills.")
        screen.textView(LocalizedStrings.getActivityFeedTodayTitle())
        screen.textView("Ben Okafor liked your spark")
        screen.textView("Great idea @Ana Lopez, the bakery can help.")
        screen.textView(LocalizedStrings.getActivityFeedPastTitle())
        screen.textView("@Ana Lopez could you check the produce order?")
        // An item of a kind this version doesn't know asks for an update.
        screen.textView(LocalizedStrings.getActivityFeedUpdateMessage())
        // Reads the view type of each adapter position; the expected list fixes both the count of
        // rows, nine, and their order, so a change to the sections or the seed changes it.
        val rows = (0 until screen.list.adapter!!.itemCount).map { screen.list.adapter!!.getItemViewType(it) }
        assertEquals(listOf(19485223, 5023212, 1975, 5023212, 1295060, 1295060, 5023212, 1295060, 141029456), rows)
    }

    @Test
    fun aSparkRowOpensItsParentSparkAndAMentionTheUsersProfile() {
        val screen = openFeed()

        screen.tap("Cara Nguyen commented on your spark")
        val detail = screen.nextScreen()
        assertEquals(SparkDetailActivity::class.java.name, detail.component?.className)
        // The detail shows the parent spark and marks the feed item read.
        Robolectric.buildActivity(SparkDetailActivity::class.java, detail).setup().get()
            .textView("Helped a customer find a gift for her grandson in five minutes.")
        // true.takeIf gives null while item 701's read flag is not true on the server, and true
        // once it is, which is the value waitFor waits on.
        waitFor("the feed item read on the server") {
            true.takeIf { serverData.getAsJsonArray("activity_feed").map { it.asJsonObject }.first { it["id"].asLong == 701L }["read"]?.asBoolean == true }
        }

        // tapLink finds the mention's clickable span and sends a down and an up event at its
        // position, so the span's own click handler opens the profile.
        screen.textView("@Ana Lopez could you check the produce order?").tapLink("@Ana Lopez")
        assertEquals(PublicProfileActivity::class.java.name, screen.nextScreen().component?.className)
    }

    @Test
    fun linksOpenTheBrowserAndTheUpdateRowThePlayStore() {
        val screen = openFeed()

        screen.textView("Inventory count on Sunday from 7:00. The plan: https://intranet.demo-stores.example/inventory")
            .tapLink("https://intranet.demo-stores.example/inventory")
        // The link span starts a plain VIEW intent carrying the tapped URL, handled outside the
        // app.
        val link = screen.nextScreen()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://intranet.demo-stores.example/inventory", link.dataString)

        screen.tap(LocalizedStrings.getUpdateViewButtonTitle())
        // Only the "details?id=" part of the update row's store link is checked, not the full
        // address.
        assertTrue(screen.nextScreen().dataString.orEmpty().contains("details?id="))
    }

    @Test
    fun aSwipedRowIsClearedOnTheServer() {
        val screen = openFeed()

        screen.swipe("Cara Nguyen mentioned you")

        // Item 703 is the swiped row; the wait ends once it no longer appears among user 1001's
        // ids, after which the row is gone and other rows remain.
        waitFor("the item to be cleared") { true.takeIf { 703L !in feedIds("1001") } }
        assertFalse(screen.shows("Cara Nguyen mentioned you"))
        assertTrue(screen.shows("Ben Okafor liked your spark"))
    }

    @Test
    fun aRowTheServerCannotClearComesBackWithAnError() {
        val screen = openFeed()
        screen.textView("Cara Nguyen mentioned you")
        // The row is shown first, then its item is removed on the server, so the delete request
        // the swipe sends cannot succeed and the row must be restored along with an error.
        serverData.getAsJsonArray("activity_feed").removeAll { it.asJsonObject["id"].asLong == 703L }

        screen.swipe("Cara Nguyen mentioned you")

        screen.textView(LocalizedStrings.getActivityFeedDeletionErrorMessage())
        screen.textView("Cara Nguyen mentioned you")
    }

    @Test
    fun clearingTodayClearsItsItemsAtOnceAndLeavesTheOthers() {
        val screen = openFeed()
        screen.textView(LocalizedStrings.getActivityFeedTodayTitle())

        // Taps the clear button inside the row that shows the Today header.
        screen.tap(LocalizedStrings.getActivityFeedTodayTitle(), R.id.activity_feed_clear_button)

        waitFor("today's items to be cleared") { true.takeIf { feedIds("1001").none { it == 701L || it == 702L } } }
        // 701 and 702 were today's items; the other ids stay in the server's order.
        assertEquals(listOf(703L, 704L, 705L), feedIds("1001"))
        assertFalse(screen.shows("Ben Okafor liked your spark"))
        screen.textView("Cara Nguyen mentioned you")
    }

    @Test
    fun unsendingHerBroadcastRemovesItForEveryoneAfterSheConfirms() {
        val screen = openFeed()

        // Swiping a broadcast of the user's own asks for confirmation before anything is sent.
        screen.swipe("Team huddle at 9:00 by the tills.")
        assertTrue(dialogShows(LocalizedStrings.getBroadcastMessageUnsendConfirmTitle()))
        tapInDialog(LocalizedStrings.getBroadcastMessageUnsendButton())

        waitFor("the broadcast to be unsent") { true.takeIf { serverData.getAsJsonArray("broadcast_messages").size() == 0 } }
        // Item 711 belongs to user 1003's feed, so unsending reaches other users' feeds too.
        assertFalse(711L in feedIds("1003"))
        assertFalse(screen.shows("Team huddle at 9:00 by the tills."))
    }

    @Test
    fun aBroadcastIsReportedFromItsLongPress() {
        val screen = openFeed()

        // check fails if performLongClick reports that no listener handled the long press.
        check(screen.textView("Team huddle at 9:00 by the tills.").performLongClick())
        settle()
        tapInDialog(LocalizedStrings.getReportMessageButtonTitle())

        assertTrue(dialogShows(LocalizedStrings.getReportContentSuccessTitle()))
    }

    @Test
    fun anAppTooOldForTheFeedIsAskedToUpdate() {
        // Set before opening, so the feed's first load already sees a minimum version above the
        // app's; the next test's resetFeeds restores the platform data.
        serverData.getAsJsonObject("platform").addProperty("activity_feed_minimum_app_version", "999.0")

        val screen = openFeed()

        screen.textView(LocalizedStrings.getActivityFeedUpdateMessage())
        assertEquals(1, screen.list.adapter!!.itemCount)
    }

    @Test
    fun theFeedLoadsItsNextPageAtTheFoot() {
        // Twelve extra spark likes for user 1001, ids 901 to 912, make the feed longer than one
        // page.
        val feed = serverData.getAsJsonArray("activity_feed")
        (1..12).forEach { n ->
            feed.add(com.google.gson.JsonParser.parseString("""{ "id": ${900 + n}, "user_id": "1001", "type": "spark_like", "title": "Like $n",
                "message": "Spark $n", "timestamp": "-P${10 + n}D", "data": { "spark_session_id": 41, "spark_id": ${600 + n} } }"""))
        }
        val screen = openFeed()
        screen.textView("Like 1")

        screen.list.scrollToPosition(screen.list.adapter!!.itemCount - 1)
        // The extra one-pixel scroll makes the list report a scroll at its end, which is where the
        // next page is requested.
        screen.list.scrollBy(0, 1)

        // Each attempt settles and scrolls again to the new end, since rows may have arrived in
        // between.
        waitFor("the second page") { settle(); screen.list.scrollToPosition(screen.list.adapter!!.itemCount - 1); true.takeIf { screen.shows("Like 12") } }
    }

    @Test
    fun aUserWhoMayNotBroadcastGetsNoComposeButton() {
        // Signs in as a user who, by the test's name, may not broadcast.
        signIn("ben.okafor@demo-stores.example", "harbour-17")

        val screen = openFeed()
        screen.textView("Cara Nguyen mentioned you")
        // Twenty rounds of settle and a short sleep give the permission check time to finish, so
        // an empty menu afterwards means the button never came rather than not yet.
        repeat(20) { settle(); Thread.sleep(10) }

        assertEquals(0, screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.size())
    }
}
