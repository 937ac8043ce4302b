package com.elmemex.spark

import android.widget.TextView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.dialogShows
import com.elmemex.pin.rowShows
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.spark.detail.SparkDetailActivity
import com.elmemex.spark.likes.SparkLikesActivity
import com.elmemex.spark.list.SparkListActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.EventSink
import unnamed.KinesisLogger
import unnamed.LocalizedStrings

/** A session's sparks against the server stand-in: the list, likes, who liked, delete and sort. */
@RunWith(RobolectricTestRunner::class)
class SparkListTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() { signIn() }

    private fun open(sessionId: Long, title: String) =
        Robolectric.buildActivity(SparkListActivity::class.java, SparkListActivity.createIntent(app, sessionId, title, true)).setup().get()

    /**
     * Returns null when no stored spark has this id, which is how the delete test sees that spark
     * 705 is gone.
     */
    private fun storedSpark(id: Long): JsonObject? =
        StubServer.data!!.getAsJsonArray("sparks").map { it.asJsonObject }.firstOrNull { it["id"].asLong == id }

    /** Liking a colleague's spark stores the like, counts it in the cell and shows the points it earned. */
    @Test
    fun likingASparkStoresTheLikeAndShowsThePoints() {
        val screen = open(41, "Summer window ideas")
        val idea = "Idea: a beach corner by the entrance with the new sunglasses."
        screen.textView("Our bakery window with the new summer banners, thanks @Ben Okafor for the help!")
        screen.textView(idea)

        screen.tap(idea, R.id.spark_cell_like_textview)
        // waitFor repeats until it gets a non-null value, so each check turns a false result into
        // null, here with takeIf and below with if/else.
        waitFor("the like on the server") { storedSpark(702)!!.getAsJsonArray("liked_by").map { it.asString }.takeIf { "1001" in it } }
        waitFor("the like counted in the cell") { if (screen.rowShows(idea, "2")) true else null }
        // The toast view starts empty; the wait ends on the first non-empty text.
        val toast = waitFor("the points toast") { screen.findViewById<TextView>(R.id.spark_toast_textview).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("+1 points: Spark liked (2 likes, 0 comments)", toast)
    }

    /** The sheet of a spark: who liked it opens the likes list; one's own spark can be deleted. */
    @Test
    fun whoLikedASparkAndDeletingOnesOwn() {
        val screen = open(42, "Customer moments")
        val own = "Helped a customer find a gift for her grandson in five minutes."
        screen.textView(own)

        screen.tap(own, R.id.spark_cell_ellipsis_image)
        // The ellipsis opens the spark's action sheet, whose options are tapped by their
        // LocalizedStrings titles.
        tapInDialog(LocalizedStrings.getSparkMoreActionSheetViewLikes())
        val likes = screen.nextScreen()
        assertEquals(SparkLikesActivity::class.java.name, likes.component?.className)
        // The intent is only recorded, so the likes screen is built from it by hand.
        val likesScreen = Robolectric.buildActivity(SparkLikesActivity::class.java, likes).setup().get()
        likesScreen.textView("Ben Okafor")
        likesScreen.textView("Cara Nguyen")

        // Deleting needs the sheet again, then a second dialog that confirms with the delete
        // button title.
        screen.tap(own, R.id.spark_cell_ellipsis_image)
        tapInDialog(LocalizedStrings.getSparkMoreActionSheetDelete())
        tapInDialog(LocalizedStrings.getDeleteButtonTitle())
        // The server copy is checked first, then the list, which must drop the cell afterwards.
        waitFor("the spark deleted on the server") { if (storedSpark(705) == null) true else null }
        waitFor("the spark gone from the list") { if (!screen.shows(own)) true else null }
    }

    /** Reporting a spark sends the report event with the spark, its author and content, then says it was sent. */
    @Test
    fun reportingASpark() {
        val stream = KinesisLogger(app)
        // The sink is set before the screen opens, so the report event goes to this logger.
        EventSink.instance.logSink = stream
        val screen = open(42, "Customer moments")
        val flowers = "A regular brought us flowers to say thanks."
        screen.textView(flowers)

        screen.tap(flowers, R.id.spark_cell_ellipsis_image)
        tapInDialog(LocalizedStrings.getReportMessageButtonTitle())
        assertTrue(dialogShows(LocalizedStrings.getReportContentSuccessTitle()))

        // flush, then idle the logger's own handler-thread looper, so work queued there runs
        // before submittedRecords is read.
        stream.flush()
        shadowOf(stream.handlerThread.looper).idle()
        // single fails if there is no report_user_content record or more than one.
        val report = stream.recorder.submittedRecords.map { JSONObject(it) }.single { it.getString("event_name") == "report_user_content" }
        val params = report.getJSONObject("event_props")
        assertEquals(listOf(1003, 706, 42), listOf("reported_user_id", "spark_id", "spark_session_id").map { params.getInt(it) })
        assertEquals(flowers, params.getString("reported_content"))
        assertTrue(params.getString("reported_content_url").endsWith("files/team-photo.png"))
    }

    /** A spark opens its detail with the session it is in. */
    @Test
    fun aSparkOpensItsDetail() {
        val screen = open(42, "Customer moments")
        screen.tap("A regular brought us flowers to say thanks.")
        val detail = screen.nextScreen()
        assertEquals(SparkDetailActivity::class.java.name, detail.component?.className)
        // The detail's arguments travel as a parcelable extra; spark 706 must arrive already
        // marked as liked.
        val args = detail.getParcelableExtra<SparkDetailActivity.Args>("spark_detail_args_key")!!
        assertEquals(listOf(706L, 42L), listOf(args.sparkId, args.sparkSessionId))
        assertTrue(args.sparkCellViewable!!.isLiked())
    }
}
