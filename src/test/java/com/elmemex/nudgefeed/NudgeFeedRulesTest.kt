package com.elmemex.nudgefeed

import android.app.Activity
import android.content.Intent
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.nudgefeed.detail.NudgeDetailActivity
import com.elmemex.pin.rowShows
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.account
import com.elmemex.registration.idle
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
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.UserPreferences

/** The rules the nudge feed rests on: right and wrong answers, paging, versions, the intro nudge and its pending points. */
@RunWith(RobolectricTestRunner::class)
class NudgeFeedRulesTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var preferences: UserPreferences

    @Before
    fun signInAsAna() {
        NudgeFeedTest.resetNudges()
        preferences = signIn()
    }

    private fun openNudgesTab() = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 0)).setup().get()

    private fun ana() = serverData.account("1001")

    private fun detail(screen: Activity, act: (NudgeDetailActivity) -> Unit) {
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        val detail = Robolectric.buildActivity(NudgeDetailActivity::class.java, request.intent).setup().get()
        act(detail)
        val result = shadowOf(detail)
        shadowOf(screen).receiveResult(request.intent, result.resultCode, result.resultIntent)
        idle()
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.nudge_feed_recycler_view)

    /** A wrong answer to a quiz earns nothing; the detail shows the right answer, and the card says "not quite". */
    @Test
    fun aWrongAnswerShowsTheRightOne() {
        val screen = openNudgesTab()
        screen.tap("On the floor")
        detail(screen) { detail ->
            detail.textView("Not quite")
            detail.textView("Correct answer")
            detail.textView("At eye level")
            assertEquals(0, ana().getAsJsonObject("offer_answers").getAsJsonObject("501")["earned_points"].asInt)
            detail.tap("Read Buzz")
        }
        screen.window.decorView.allViews.filterIsInstance<NudgeFeedSegmentView>().first().secondSegmentView.performClick()
        settle()
        screen.textView("Not quite")
        assertTrue(screen.rowShows("Not quite", "Where do the new spring arrivals go in the window?"))
    }

    /** A feed longer than a page shows the next page once it is scrolled to its end. */
    @Test
    fun theNextPageLoadsAtTheEnd() {
        val offers = StubServer.data!!.getAsJsonArray("offers")
        (1..12).forEach { n ->
            offers.add(JsonParser.parseString("""{ "id": "${600 + n}", "company_code": "DEMO", "offer_kind": "reminder", "name": "Older reminder $n", "scheduled_at": "-P${n}D", "base_points": 1 }"""))
        }
        val screen = openNudgesTab()
        waitFor("the first page") { screen.list().adapter!!.itemCount.takeIf { it == 1 + 10 } }
        repeat(2) {
            screen.list().scrollToPosition(screen.list().adapter!!.itemCount - 1)
            settle()
        }
        waitFor("the second page") { screen.list().adapter!!.itemCount.takeIf { it == 1 + 16 } }
        screen.list().scrollToPosition(16)
        screen.textView("Older reminder 12")
    }

    /** An app older than the feed allows shows the update prompt alone, which opens the Play Store. */
    @Test
    fun anOldAppIsAskedToUpdate() {
        StubServer.data!!.getAsJsonObject("platform").addProperty("nudge_feed_minimum_app_version", "99.0")
        val screen = openNudgesTab()
        screen.tap("Update Now")
        assertFalse(screen.list().isShown)
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
    }

    /** A nudge of a kind this version doesn't know shows as the update row among the others. */
    @Test
    fun aKindThisVersionDoesNotKnowShowsTheUpdateRow() {
        StubServer.data!!.getAsJsonArray("offers").add(JsonParser.parseString(
            """{ "id": "700", "company_code": "DEMO", "offer_kind": "poll", "name": "A poll", "scheduled_at": "-PT1M", "base_points": 1 }"""))
        val screen = openNudgesTab()
        screen.textView("New items are available. Tap to refresh.")
        screen.textView("Where do the new spring arrivals go in the window?")
        assertFalse(screen.shows("A poll"))
    }

    /**
     * A new user's intro nudge waits as a reminder card, and counts among the nudges waiting: five
     * show the pending points card, which can be dismissed. Reading it earns the company's intro
     * points through the nudge score, and the card goes.
     */
    @Test
    fun theIntroNudgeAndThePendingPoints() {
        preferences.isIntroNudgePendingAnswer = true
        val screen = openNudgesTab()
        screen.textView("Welcome aboard! Answer your first nudge to earn points.")
        screen.textView("5 nudges worth 35 points are waiting for you.")
        screen.window.decorView.allViews.first { it.id == R.id.card_status_dismiss_icon }.performClick()
        settle()
        assertFalse(screen.shows("5 nudges worth 35 points are waiting for you."))
        assertFalse(preferences.isNudgePendingPointsReminder)

        screen.tap("Got It")
        detail(screen) { detail ->
            detail.textView("10")
            detail.tap("Done")
        }
        assertEquals(10, ana()["intro_nudge_points"].asInt)
        assertFalse(preferences.isIntroNudgePendingAnswer)
        waitFor("the intro nudge gone") { settle(); true.takeUnless { screen.shows("Welcome aboard! Answer your first nudge to earn points.") } }
        screen.textView(NudgeFeedTest.REMINDER)
    }

    /** The toolbar's bell opens the activity feed. */
    @Test
    fun theBellOpensTheActivityFeed() {
        val screen = openNudgesTab()
        settle()
        screen.window.decorView.allViews.filterIsInstance<ActionMenuItemView>().first { it.itemData.title == "Activity" }.performClick()
        assertEquals(ActivityFeedActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
