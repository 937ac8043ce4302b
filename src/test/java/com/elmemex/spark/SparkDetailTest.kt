package com.elmemex.spark

import android.view.View
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.spark.detail.SparkDetailActivity
import com.elmemex.spark.list.SparkListActivity
import com.linkedin.android.spyglass.ui.MentionsEditText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.IntentArgsReader
import unnamed.SparkCellViewable

/** A spark's detail against the server stand-in: its comments, commenting and liking. */
@RunWith(RobolectricTestRunner::class)
class SparkDetailTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val lead = "Our bakery window with the new summer banners, thanks @Ben Okafor for the help!"

    @Before
    fun signInAsAna() { signIn() }

    private fun sparks() = StubServer.data!!.getAsJsonArray("sparks").map { it.asJsonObject }

    /**
     * The detail shows the spark and its comments; a comment is stored on the spark and shown, and
     * the sparks list gets the spark back with its new comment count.
     */
    @Test
    fun aCommentIsPostedOnTheSpark() {
        val screen = Robolectric.buildActivity(SparkDetailActivity::class.java,
            SparkDetailActivity.createIntent(app, 701, sparkSessionId = 41, sparkSessionTitle = "Summer window ideas")).setup().get()
        screen.textView(lead)
        screen.textView("Looks great!")
        screen.textView("Love the colours.")

        screen.findViewById<MentionsEditText>(R.id.spark_comment_input_field).setText("The banners really pop")
        settle()
        screen.findViewById<View>(R.id.spark_comment_send_button).performClick()

        val comment = waitFor("the comment on the server") { sparks().firstOrNull { it["content"]?.asString == "The banners really pop" } }
        assertEquals(listOf(701L, 41L), listOf(comment["parent_id"].asLong, comment["spark_session_id"].asLong))
        screen.textView("The banners really pop")
        val result = shadowOf(screen)
        assertEquals(SparkDetailActivity.RESULT_UPDATED, result.resultCode)
        val returned = IntentArgsReader.readExtra(result.resultIntent.extras, "SPARK_RETURN_OBJECT_KEY", SparkCellViewable::class.java)!!
        assertEquals("3", returned.commentText())
    }

    /** Opened from the activity feed (spark and session alone), the detail takes the like off a liked spark. */
    @Test
    fun openedFromTheFeedTheSparkIsUnliked() {
        val screen = Robolectric.buildActivity(SparkDetailActivity::class.java, SparkDetailActivity.IntentFactory.newIntent(app, 701, 41)).setup().get()
        screen.textView("Summer window ideas")
        screen.tap(lead, R.id.spark_cell_like_textview)
        waitFor("the like taken off on the server") {
            sparks().first { it["id"].asLong == 701L }.getAsJsonArray("liked_by").map { it.asString }.takeIf { "1001" !in it }
        }
    }
}
