package com.elmemex.spark

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.spark.compose.SparkComposeActivity
import com.linkedin.android.spyglass.ui.MentionsEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.IntentArgsReader
import unnamed.ScoreAction
import java.io.File

/** Posting a spark against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SparkComposeTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** Types "@Ca" into [field] after [before], as a user would, so that the mention search runs. */
    private fun typeMentionQuery(field: MentionsEditText, before: String, query: String) {
        field.setText(before)
        field.setSelection(before.length)
        field.text!!.insert(before.length, query)
        settle()
    }

    /**
     * A spark with a colleague picked from the mention search is stored with the mention's tag and
     * the user it mentions; the screen returns the points it earned.
     */
    @Test
    fun aSparkWithAMentionIsPostedInItsSession() {
        signIn()
        val screen = Robolectric.buildActivity(SparkComposeActivity::class.java, SparkComposeActivity.createIntent(app, 41, true)).setup().get()
        val field = screen.findViewById<MentionsEditText>(R.id.spark_compose_view_message_edit_text)

        typeMentionQuery(field, "Thanks ", "@Ca")
        screen.tap("Cara Nguyen")
        field.text!!.append("for the window plan")
        settle()
        screen.findViewById<View>(R.id.spark_compose_view_send_button).performClick()

        val posted = waitFor("the spark on the server") {
            StubServer.data!!.getAsJsonArray("sparks").map { it.asJsonObject }.firstOrNull { it["content"].asString.startsWith("Thanks") }
        }
        assertEquals("Thanks @{1003} for the window plan", posted["content"].asString)
        assertEquals(listOf(41L, 1003L), listOf(posted["spark_session_id"].asLong, posted.getAsJsonArray("user_mentions").single().asLong))
        waitFor("the screen to close") { screen.takeIf { it.isFinishing } }
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val score = IntentArgsReader.readExtra(result.resultIntent.extras, "created_new_spark_score_action", ScoreAction::class.java)!!
        assertEquals(listOf("post", "5"), listOf(score.kind, score.pointsEarned.toString()))
        assertTrue(score.isValid())
    }

    /** A spark of a photo alone is stored with the photo uploaded first. */
    @Test
    fun aPhotoIsUploadedWithTheSpark() {
        signIn()
        val screen = Robolectric.buildActivity(SparkComposeActivity::class.java, SparkComposeActivity.createIntent(app, 41, true)).setup().get()
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        screen.onImageReady(photo)
        settle()
        screen.findViewById<View>(R.id.spark_compose_view_send_button).performClick()

        val upload = waitFor("the upload on the server") { StubServer.data!!.getAsJsonArray("media_uploads").lastOrNull()?.asJsonObject }
        val posted = waitFor("the spark on the server") {
            StubServer.data!!.getAsJsonArray("sparks").map { it.asJsonObject }.firstOrNull { it["media_url"]?.takeUnless { u -> u.isJsonNull }?.asString == upload["url"].asString }
        }
        assertTrue(posted["content"].isJsonNull)
    }

    /**
     * The mention search lists the colleagues whose names match what is typed after "@"; back closes
     * the open list first, so the screen can be left with back once more.
     */
    @Test
    fun theMentionSearchListsMatchingColleagues() {
        signIn()
        val screen = Robolectric.buildActivity(SparkComposeActivity::class.java, SparkComposeActivity.createIntent(app, 41, true)).setup().get()
        typeMentionQuery(screen.findViewById(R.id.spark_compose_view_message_edit_text), "", "@Ok")
        screen.textView("Ben Okafor")
        assertTrue(screen.findViewById<View>(R.id.spark_compose_view_mention_list_view).isShown)
        screen.onBackPressedDispatcher.onBackPressed()
        settle()
        assertFalse(screen.findViewById<View>(R.id.spark_compose_view_mention_list_view).isShown)
    }
}
