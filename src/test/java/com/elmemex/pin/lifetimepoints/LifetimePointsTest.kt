/*
 * Opens the lifetime points screen for the signed-in user and walks its pager: achievements,
 * cheers received and pin history. showTab moves the ViewPager straight to a page and settles the
 * main looper so that page's views lay out. Tests check the text shown and, for changes, the pins
 * kept in StubServer.data. One test adds pins before opening the screen so the history needs a
 * second page.
 */
package com.elmemex.pin.lifetimepoints

import androidx.viewpager.widget.ViewPager
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.settle
import com.elmemex.pin.listSizes
import com.elmemex.pin.rowShows
import com.elmemex.registration.signIn
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.registration.waitFor
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.LocalizedStrings

/** Lifetime points as My profile's pin row opens it: Ana's points, achievements, cheers and pin history. */
@RunWith(RobolectricTestRunner::class)
class LifetimePointsTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() { signIn() }

    private fun open() = Robolectric.buildActivity(LifetimePointsActivity::class.java, LifetimePointsActivity.navigator.createIntent(app)).setup().get()

    /**
     * Setting currentItem skips tab taps; settle() runs the main thread for a second so the new
     * page's content appears.
     */
    private fun LifetimePointsActivity.showTab(position: Int) {
        findViewById<ViewPager>(R.id.tabbed_pager_controller_viewpager).currentItem = position
        settle()
    }

    /**
     * first() throws if no pin has this id, which fails the test plainly rather than returning
     * null.
     */
    private fun userPin(id: Int) = StubServer.data!!.getAsJsonArray("user_pins").map { it.asJsonObject }.first { it["id"].asInt == id }

    @Test
    fun theAchievementsTabShowsThePointsToTheNextLevelAndAnAchievementsDetail() {
        val screen = open()

        // Ana's 155 lifetime points (total_score, as on the More card), 95 short of the next level.
        screen.textView(LocalizedStrings.getMyAchievementNavTitle())
        screen.textView("155")
        // The message takes the shortfall: 155 points plus 95 puts the next level at 250.
        screen.textView(LocalizedStrings.getLifetimePointsProgressMessage(95))
        screen.tap("Nudge Streak")
        screen.textView("Answered nudges five days in a row.")
    }

    @Test
    fun theCheersTabShowsTheCheersReceivedWithTheirDetail() {
        val screen = open()
        screen.showTab(1)

        screen.textView("Ray of Sunshine")
        screen.tap("Customer Hero")
        screen.textView("Went the extra mile for a customer.")
    }

    @Test
    fun aCheerMarkedPrivateFromTheHistoryIsStoredAndShownPrivate() {
        val screen = open()
        screen.showTab(2)

        // Taps the options icon in the row of this cheer, which opens the options dialog.
        screen.tap("Always a smile at the till.", R.id.my_cheers_list_item_options_imageview)
        tapInDialog(LocalizedStrings.getMyCheersMarkPrivate())

        // Marking private goes to the server first, so the row's private label is polled for
        // rather than read at once.
        waitFor("the cheer to show private") { settle(); true.takeIf { screen.rowShows("Always a smile at the till.", LocalizedStrings.getMyCheersPrivate()) } }
        assertTrue(userPin(503)["is_private"].asBoolean)
    }

    @Test
    fun theHistoryLoadsItsNextPageAsItsListEnds() {
        // Twelve more achievements for Ana: seventeen pins, two pages.
        val pins = StubServer.data!!.getAsJsonArray("user_pins")
        (1..12).forEach { n ->
            pins.add(JsonParser.parseString("""{ "id": ${900 + n}, "pin_id": 13, "sender_id": null, "receiver_id": "1001", "message": null, "is_private": false, "unread": false, "created_at": "2023-01-${"%02d".format(n)}T08:00:00Z" }"""))
        }
        // The pins are added before open(), so the screen's first fetch already sees seventeen.
        val screen = open()
        // listSizes counts every RecyclerView laid out on the screen, other pager pages included,
        // so the wait tests membership of 18 rather than one list's size.
        screen.showTab(2)

        // The private cheer, a divider, then the sixteen others.
        waitFor("both pages in the history") { settle(); true.takeIf { 18 in screen.listSizes() } }
    }
}
