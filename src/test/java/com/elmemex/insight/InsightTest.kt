package com.elmemex.insight

import com.elmemex.registration.signIn
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.broadcastmessage.compose.BroadcastMessageComposeActivity
import com.elmemex.insight.cheers.InsightCheersActivity
import com.elmemex.insight.cheers.pins.InsightCheersPinsActivity
import com.elmemex.insight.cheers.users.InsightCheersUsersActivity
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.profile.laidOut
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.profile.shownTexts
import com.elmemex.registration.nextScreen
import com.elmemex.registration.waitFor
import com.elmemex.spark.detail.SparkDetailActivity
import com.elmemex.team.open
import com.elmemex.team.serveTeam
import com.elmemex.team.waitForPart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.AccessLevel
import unnamed.InsightType

/**
 * The insights of Downtown (Ana and Cara; Ana got three cheers, Cara two; Ben, of Harbour, sent
 * two of them): the cheers screens worked out from the cheers given, and the other kinds.
 */
@RunWith(RobolectricTestRunner::class)
class InsightTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() {
        serveTeam()
        signIn()
    }

    @After
    fun tearDown() = StubServer.stop()

    private fun cheers(kind: InsightType, id: Long, access: AccessLevel = AccessLevel.FULL_ACCESS) =
        open<InsightCheersActivity>(InsightCheersActivity.createIntent(app, InsightCheersActivity.Args(kind, id, 301, access)))

    /** The part of the width that the graph bar of pin [name] takes. */
    private fun android.app.Activity.barOf(name: String): Float {
        val row = textView(name).parent as ConstraintLayout
        return (row.findViewById<View>(R.id.insight_cheers_graph_bar_view).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
    }

    /** The texts of the screen's list, in order, once it shows [text]. */
    private fun android.app.Activity.listTexts(text: String): List<String> {
        val list = findViewById<RecyclerView>(R.id.base_pull_recycler_container_recycler_view)
        return waitFor("the list to show $text") { shownTexts(list.laidOut()).takeIf { text in it } }
    }

    /**
     * Cheers received: the count, the users who got the most first with the pins they got, the
     * pins as bars; the broadcast button writes to the group, a user opens their profile.
     */
    @Test
    fun cheersReceivedShowsTheSummaryTopUsersAndPins() {
        val screen = cheers(InsightType.CHEER_RECEIVED, 906)
        assertEquals(
            listOf("5", "cheers received", "See how your team recognizes each other.", "View Cheers",
                "Top receivers", "Ana Lopez", "Customer Hero (1), Ray of Sunshine (1), Team Player (1)", "Cara Nguyen", "Problem Solver (1), Team Player (1)",
                "Cheers Received", "Team Player", "Customer Hero", "Problem Solver", "Ray of Sunshine"),
            screen.listTexts("Ana Lopez")
        )
        assertEquals("Cheers Received", screen.navTitle)
        // The bars: the pin given most is the full width, the others in proportion to it.
        assertEquals(listOf(1f, 0.5f), listOf("Team Player", "Customer Hero").map { screen.barOf(it) })

        screen.tap("View Cheers")
        val compose = screen.nextScreen()
        assertEquals(BroadcastMessageComposeActivity::class.java.name, compose.component?.className)
        screen.tap("Cara Nguyen")
        val profile = screen.nextScreen()
        assertEquals(PublicProfileActivity::class.java.name, profile.component?.className)
    }

    /** Without leave to broadcast there is no broadcast button; cheers sent count who sent them. */
    @Test
    fun cheersSentWithoutBroadcast() {
        val screen = cheers(InsightType.CHEERS_SENT, 905, AccessLevel.NO_ACCESS)
        val texts = screen.listTexts("Cara Nguyen")
        assertEquals(listOf("4", "cheers sent"), texts.take(2))
        assertFalse(screen.shows("View Cheers"))
    }

    /** All the pins of a cheers insight, most given first. */
    @Test
    fun allPinsOfACheersInsight() {
        val screen = open<InsightCheersPinsActivity>(InsightCheersPinsActivity.createIntent(app,
            InsightCheersPinsActivity.Args(InsightType.CHEER_RECEIVED, 906, 301)))
        assertEquals(listOf("Cheers received by pin", "Team Player", "Customer Hero", "Problem Solver", "Ray of Sunshine"), screen.listTexts("Team Player"))
    }

    /** All the users of a cheers insight; a user opens their profile. */
    @Test
    fun allUsersOfACheersInsight() {
        val screen = open<InsightCheersUsersActivity>(InsightCheersUsersActivity.createIntent(app,
            InsightCheersUsersActivity.Args(InsightType.CHEER_RECEIVED, 906, 301)))
        val texts = screen.listTexts("Cara Nguyen")
        assertTrue(texts.indexOf("Ana Lopez") < texts.indexOf("Cara Nguyen"))
        screen.tap("Ana Lopez")
        assertEquals(PublicProfileActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** The current focus: what the group works on; its button writes to the group. */
    @Test
    fun focusInsight() {
        val screen = open<InsightActivity>(InsightActivity.createIntent(app, 301, 901, InsightType.FOCUS, AccessLevel.FULL_ACCESS))
        screen.textView("Summer window displays")
        screen.waitForPart("This month the team sets up the summer windows")
        screen.tap("Send an Update")
        assertEquals(BroadcastMessageComposeActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** A knowledge rate: the group's rate against the company's, the question with its answers. */
    @Test
    fun knowledgeRateInsights() {
        val high = open<InsightActivity>(InsightActivity.createIntent(app, 301, 902, InsightType.HIGH_KNOWLEDGE_RATE, AccessLevel.VIEW_ONLY))
        high.textView("86%")
        high.textView("Company average: 71%")
        high.textView("Your team knows the returns policy well.")
        high.textView("Congratulate")
        high.textView("30 days")
        high.textView("14 days")
        high.textView("Remind the team that sale items follow the same rule.")

        val low = open<InsightActivity>(InsightActivity.createIntent(app, 301, 903, InsightType.LOW_KNOWLEDGE_RATE, AccessLevel.NO_ACCESS))
        low.textView("38%")
        low.textView("Your team could use help with gift cards.")
        assertFalse(low.shows("Encourage"))
    }

    /** The top spark: the members' spark with the most likes and comments; its button opens it. */
    @Test
    fun topSparkInsight() {
        val screen = open<InsightActivity>(InsightActivity.createIntent(app, 301, 904, InsightType.HIGH_ENGAGEMENT_SPARK, AccessLevel.FULL_ACCESS))
        screen.textView("Summer window ideas")
        screen.textView("Cara Nguyen")
        screen.waitForPart("Our bakery window with the new summer banners, thanks @Ben Okafor for the help!")
        screen.tap("View Spark")
        val spark = screen.nextScreen()
        assertEquals(SparkDetailActivity::class.java.name, spark.component?.className)
    }

    /** An insight the server no longer has shows the error instead. */
    @Test
    fun missingInsightShowsTheError() {
        val screen = open<InsightActivity>(InsightActivity.createIntent(app, 301, 999, InsightType.FOCUS, AccessLevel.FULL_ACCESS))
        screen.waitForPart("No insight analytics_insight_current_focus 999 in group 301")
    }
}
