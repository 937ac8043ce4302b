/*
 * Opens the report screen for a message built in the test rather than loaded from the store, fills
 * in the details and submits. The first test reads the newest entry of the server data's
 * chat_reports list and compares its fields, then closes the success screen. The second checks
 * that the report screen's input is enabled again once the success screen has been started. Both
 * tests sign in first, because the report carries the user's id as reporter.
 */
package com.elmemex.chat

import android.widget.EditText
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.chat.reporting.ChatReportActivity
import com.elmemex.chat.reporting.success.ChatReportSuccessActivity
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.click
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.ChatMessageId
import unnamed.ChatMessageItemViewModel
import unnamed.ChatThreadId
import unnamed.ChatUserId
import unnamed.ImageSource2
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ChatReportTest : ServerStandInTest() {

    /** A colleague's message reported with what is wrong with it reaches the server; the success screen follows. */
    @Test
    fun reportsAMessage() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // The message matches m7001a in thread 7001. Its authorUserId 1002 becomes author_user_id
        // in the report, and its text is sent along unchanged.
        val message = ChatMessageItemViewModel(
            id = ChatMessageId("m7001a"), dateTime = LocalDateTime.of(2025, 12, 10, 9, 0), authorId = ChatUserId("1002"),
            authorName = "Ben Okafor", authorPhotoUrl = ImageSource2.create(null), authorUserId = 1002, isEnter = false,
            text = "Morning! Can you cover the till at 10?", isUnknownAuthor = false, reactions = emptyMap(),
            reactionSummaries = emptySet(), isArchived = false
        )
        val intent = ChatReportActivity.createIntent(app, ChatReportActivity.Args(ChatThreadId("7001"), message))
        val screen = Robolectric.buildActivity(ChatReportActivity::class.java, intent).setup().get()
        // The screen is ready once its prompt text shows.
        screen.textView("Tell us what is wrong with this message from Demo Stores.")

        screen.findViewById<EditText>(R.id.chat_report_view_edit_text).setText("Not meant for this chat.")
        // Presses the submit button by its id.
        screen.click(R.id.chat_report_view_submit_button)

        val success = screen.nextScreen()
        assertEquals(ChatReportSuccessActivity::class.java.name, success.component?.className)
        // The report just sent is the last entry of the chat_reports list.
        val report = StubServer.data!!.getAsJsonArray("chat_reports").last().asJsonObject
        // Null fields are dropped and message_date is left out. Every remaining field is compared
        // as a string, so any added non-null field fails the check.
        assertEquals(mapOf("reporter_id" to "1001", "thread_id" to "7001", "message_id" to "m7001a", "author_user_id" to "1002",
            "text" to "Morning! Can you cover the till at 10?", "details" to "Not meant for this chat."),
            report.keySet().filter { it != "message_date" && !report[it].isJsonNull }.associateWith { report[it].asString })
        // Only the prefix up to the seconds is compared, so any fraction or offset after it does
        // not matter.
        assertTrue(report["message_date"].asString.startsWith("2025-12-10T09:00:00"))

        // The success screen is built from its captured intent so its text and button can be used.
        val done = Robolectric.buildActivity(ChatReportSuccessActivity::class.java, success).setup().get()
        done.textView("Report sent")
        done.tap("Done")
        // Done finishes the success screen.
        waitFor("the success screen closed") { done.isFinishing.takeIf { it } }
    }

    /** Back from the success screen, the report screen takes input again instead of spinning on. */
    @Test
    fun theReportScreenTakesInputAgainAfterAReportIsSent() {
        signIn()
        val message = ChatMessageItemViewModel(
            id = ChatMessageId("m7001a"), dateTime = LocalDateTime.of(2025, 12, 10, 9, 0), authorId = ChatUserId("1002"),
            authorName = "Ben Okafor", authorPhotoUrl = ImageSource2.create(null), authorUserId = 1002, isEnter = false,
            text = "Morning! Can you cover the till at 10?", isUnknownAuthor = false, reactions = emptyMap(),
            reactionSummaries = emptySet(), isArchived = false
        )
        val intent = ChatReportActivity.createIntent(RuntimeEnvironment.getApplication(), ChatReportActivity.Args(ChatThreadId("7001"), message))
        val screen = Robolectric.buildActivity(ChatReportActivity::class.java, intent).setup().get()
        val details = screen.findViewById<EditText>(R.id.chat_report_view_edit_text)
        details.setText("Not meant for this chat.")
        screen.click(R.id.chat_report_view_submit_button)
        // The success intent only has to be started. It is never built, so what follows checks the
        // report screen right after submitting.
        screen.nextScreen()

        // Both the details field and the submit button must be enabled again.
        assertTrue(details.isEnabled)
        assertTrue(screen.findViewById<android.view.View>(R.id.chat_report_view_submit_button).isEnabled)
    }
}
