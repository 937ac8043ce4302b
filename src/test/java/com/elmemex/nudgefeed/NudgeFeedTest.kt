package com.elmemex.nudgefeed

import android.app.Activity
import android.widget.EditText
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.more.info.PointsInfoActivity
import com.elmemex.nudgefeed.opentext.NudgeOpenTextActivity
import com.elmemex.nudgefeed.score.ScoreView
import com.elmemex.spark.list.SparkListActivity
import com.elmemex.pin.shows
import unnamed.IntentArgsReader
import com.elmemex.MainActivity
import com.elmemex.ServerStandInTest
import com.elmemex.buzz.detail.BuzzDetailActivity
import com.elmemex.nudgefeed.detail.NudgeDetailActivity
import com.elmemex.pin.rowShows
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.idle
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.google.gson.JsonObject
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

/** The Nudges tab, the main screen's first: Ana's company's nudges, answering and reading them. */
@RunWith(RobolectricTestRunner::class)
class NudgeFeedTest : ServerStandInTest() {

    companion object {
        const val REMINDER = "Please read the store opening checklist before your next opening shift."

        /** Puts the seed's nudges, answers and point awards back, as other tests of the class may have answered some. */
        fun resetNudges() {
            val seed = JsonParser.parseString(StubServer.defaultSeed()).asJsonObject
            val data = StubServer.data!!
            data.add("offers", seed["offers"])
            val seedUsers = seed.getAsJsonArray("users").associateBy { it.asJsonObject.getAsJsonObject("user")["id"].asString }
            data.getAsJsonArray("users").map { it.asJsonObject }.forEach { account ->
                val original = seedUsers.getValue(account.getAsJsonObject("user")["id"].asString).asJsonObject
                listOf("point_awards", "offer_answers", "intro_nudge_points", "satisfaction_rating").forEach { name ->
                    account.remove(name)
                    original[name]?.let { account.add(name, it) }
                }
            }
        }
    }


    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() {
        resetNudges()
        signIn()
    }

    private fun openNudgesTab() = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 0)).setup().get()

    /** Ana's answer to nudge [id] as the server keeps it. */
    private fun answerOf(id: String): JsonObject? = StubServer.data!!.getAsJsonArray("users").map { it.asJsonObject }
        .first { it.getAsJsonObject("user")["id"].asString == "1001" }.getAsJsonObject("offer_answers")?.getAsJsonObject(id)

    /** Runs the detail screen that [screen] opened for its result, [act]s on it and hands its result back. */
    private fun detail(screen: Activity, act: (NudgeDetailActivity) -> Unit) {
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        val detail = Robolectric.buildActivity(NudgeDetailActivity::class.java, request.intent).setup().get()
        act(detail)
        val result = shadowOf(detail)
        shadowOf(screen).receiveResult(request.intent, result.resultCode, result.resultIntent)
        idle()
    }

    /** Scrolls the feed to its last row. */
    private fun Activity.scrollToEnd() {
        val list = findViewById<RecyclerView>(R.id.nudge_feed_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle()
    }

    private fun Activity.segment(unread: Boolean) {
        val segments = window.decorView.allViews.filterIsInstance<NudgeFeedSegmentView>().first()
        (if (unread) segments.firstSegmentView else segments.secondSegmentView).performClick()
        settle()
    }

    @Test
    fun theFirstTabShowsTheNudges() {
        val screen = openNudgesTab()
        screen.textView("Where do the new spring arrivals go in the window?")
        screen.textView("Please read the store opening checklist before your next opening shift.")
        screen.textView("Unread (4)")
    }

    /** An answer reaches the server; the detail shows the result and the points, then the buzz it names; the nudge is then among the completed. */
    @Test
    fun answeringAQuestionShowsTheResultAndThePoints() {
        val screen = openNudgesTab()
        screen.tap("At eye level")
        detail(screen) { detail ->
            detail.textView("Correct!")
            detail.textView("10")
            assertEquals("a1", answerOf("501")!!["selected_answer_id"].asString)
            detail.tap("Read Buzz")
        }
        assertEquals(BuzzDetailActivity::class.java.name, waitFor("the buzz") { shadowOf(screen).nextStartedActivity }.component?.className)

        screen.segment(unread = false)
        screen.textView("Which day is the weekly stock count?")
        screen.textView("Where do the new spring arrivals go in the window?")
        assertTrue(screen.rowShows("Where do the new spring arrivals go in the window?", "Correct!"))
        assertTrue(screen.rowShows("Where do the new spring arrivals go in the window?", "10"))
    }

    /** A reminder's "read" acknowledges it on the server; its points show and it leaves the unread nudges. */
    @Test
    fun readingAReminder() {
        val screen = openNudgesTab()
        screen.tap("Got It")
        detail(screen) { detail ->
            detail.textView("Correct! Nice work.")
            detail.textView("5")
            assertEquals(5, answerOf("502")!!["earned_points"].asInt)
            detail.tap("Done")
        }
        screen.textView("Where do the new spring arrivals go in the window?")
        assertFalse(screen.shows(REMINDER))
    }

    /** A question with an open text: the answer's text is asked for first, then the detail sends both. */
    @Test
    fun answeringWithAnOpenText() {
        val screen = openNudgesTab()
        screen.tap("Great")
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        val openText = Robolectric.buildActivity(NudgeOpenTextActivity::class.java, request.intent).setup().get()
        openText.textView("What would make the tills easier to use?")
        openText.findViewById<EditText>(R.id.nudge_open_text_response_edittext).setText("Bigger buttons")
        openText.tap("Submit")
        val typed = shadowOf(openText)
        shadowOf(screen).receiveResult(request.intent, typed.resultCode, typed.resultIntent)
        idle()
        detail(screen) { detail ->
            detail.textView("Thanks for your answer!")
            detail.textView("15")
            assertEquals("Bigger buttons", answerOf("503")!!["open_answer"].asString)
        }
    }

    /** A nudge that names a spark session opens it after the answer, also once the screen is recreated (a rotation). */
    @Test
    fun anAnswerRedirectsToItsSparkSession() {
        val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 0)).setup().recreate().get()
        screen.textView("Unread (4)")
        screen.scrollToEnd()
        screen.tap("Yes")
        detail(screen) { it.tap("Post a Spark") }
        val session = waitFor("the spark session") { shadowOf(screen).nextStartedActivity }
        assertEquals(SparkListActivity::class.java.name, session.component?.className)
        assertEquals(41L, IntentArgsReader.readExtra(session.extras, "spark_list_args_key", SparkListActivity.Args::class.java)!!.sparkSessionId)
    }

    /** The points header opens the points info of nudges. */
    @Test
    fun thePointsHeaderOpensThePointsInfo() {
        val screen = openNudgesTab()
        screen.textView("My Points")
        screen.window.decorView.allViews.filterIsInstance<ScoreView>().first().performClick()
        assertEquals(PointsInfoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
