package com.elmemex.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.elmemex.MainActivity
import com.elmemex.ServerStandInTest
import com.elmemex.nudgefeed.NudgeFeedTest
import com.elmemex.nudgefeed.detail.NudgeDetailActivity
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.account
import com.elmemex.registration.idle
import com.elmemex.registration.serverData
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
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
import unnamed.AppReviewPrompter

/** The app review prompt: when the feed shows it, and where its answers lead (the answer reaches the server). */
@RunWith(RobolectricTestRunner::class)
class AppReviewTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() {
        NudgeFeedTest.resetNudges()
        signIn()
    }

    private fun openPrompt(): Activity = Robolectric.buildActivity(AppReviewActivity::class.java, Intent(app, AppReviewActivity::class.java)).setup().get()

    /** Ana's rating of the app as the server keeps it, once it has come. */
    private fun rating(): Boolean = waitFor("the rating") {
        // Yields null until the account has a satisfaction_rating with a value, so waitFor keeps
        // idling and retrying for up to 20 seconds instead of reading a missing field.
        serverData.account("1001")
            .getAsJsonObject("satisfaction_rating")?.get("value")?.asBoolean
    }

    @Test
    fun enjoyingTheAppLeadsToThePlayStore() {
        val prompt = openPrompt()
        prompt.textView("Hi Ana!")
        prompt.tap("Yes!")
        assertTrue(rating())
        prompt.tap("Rate the app")
        assertEquals(Intent.ACTION_VIEW, shadowOf(prompt).nextStartedActivity.action)
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun notEnjoyingItLeadsToTheFaq() {
        val prompt = openPrompt()
        prompt.tap("Not really")
        assertFalse(rating())
        prompt.textView("Sorry to hear that")
        prompt.tap("Help Center")
        assertEquals("https://app.example/faq", shadowOf(prompt).nextStartedActivity.dataString)
    }

    /** Only after an answer, once three nudges are answered, and then not again for ninety days. */
    @Test
    fun thePromptComesAfterTheThirdAnswerAndNotAgainSoon() {
        val prompter = AppReviewPrompter(app)
        assertFalse(prompter.shouldShow())
        // Two reset calls still give false; only the third one makes shouldShow true.
        prompter.reset()
        prompter.reset()
        assertFalse(prompter.shouldShow())
        prompter.reset()
        assertTrue(prompter.shouldShow())
        // Asking again right after a true answer gives false, and one more reset does not bring
        // the prompt back while the last showing is recent.
        assertFalse(prompter.shouldShow())
        prompter.reset()
        assertFalse(prompter.shouldShow())

        // Backdating shown_at by DAYS_BETWEEN_PROMPTS + 1 days, in milliseconds (24 * 60 * 60 *
        // 1000 per day), puts the last showing outside the waiting window, so the next reset makes
        // the prompt due again.
        app.getSharedPreferences("app_review_prompt", Context.MODE_PRIVATE).edit()
            .putLong("shown_at", System.currentTimeMillis() - (AppReviewPrompter.DAYS_BETWEEN_PROMPTS + 1) * 24 * 60 * 60 * 1000).apply()
        prompter.reset()
        assertTrue(prompter.shouldShow())
    }

    /** Back on the feed after a third answered nudge, the prompt opens. */
    @Test
    fun theFeedPromptsAfterAnAnswer() {
        // Seeding two answered nudges makes the single answer given below the third.
        app.getSharedPreferences("app_review_prompt", Context.MODE_PRIVATE).edit().putInt("answered_nudges", 2).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 0)).setup()
        val screen = main.get()
        screen.tap("At eye level")
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        val detail = Robolectric.buildActivity(NudgeDetailActivity::class.java, request.intent).setup().get()
        detail.textView("10")
        detail.tap("Read Buzz")
        // Delivering the detail's result code and intent while the feed is paused, then resuming,
        // has the feed receive the answer before it resumes.
        main.pause()
        shadowOf(screen).receiveResult(request.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        main.resume()
        idle()
        // generateSequence pops started intents until the queue returns null, so the prompt is
        // found even if other screens were started too; the whole list serves as the failure
        // message.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), AppReviewActivity::class.java.name in started)
    }
}
