package com.elmemex.chat

import android.content.ClipboardManager
import android.view.View
import com.elmemex.ServerStandInTest
import com.elmemex.chat.reporting.ChatReportActivity
import com.elmemex.chat.thread.ChatThreadActivity
import com.elmemex.pin.dialogShows
import com.elmemex.pin.settle
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ChatMessageId
import unnamed.ChatRepository
import unnamed.ChatRowData
import unnamed.ChatThreadId

/** What a long press on a message offers (reactions, copy, delete, report) and the reactions' chips. */
@RunWith(RobolectricTestRunner::class)
class ChatReactionsTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    private val smile = "\uD83D\uDE00"
    private val celebrate = "\uD83C\uDF89"

    @Before
    fun fresh() = signedOutOfChat()

    private fun open(threadId: String, title: String): ChatThreadActivity =
        Robolectric.buildActivity(ChatThreadActivity::class.java, ChatThreadActivity.createIntent(app, ChatThreadId(threadId), title)).setup().get()

    private fun reactionCount(message: String, emoji: String) = stored("threads/7002/messages/$message/reactions/$emoji/count")

    /**
     * A reaction picked on a colleague's message is counted on it and kept as the user's; a tap on
     * the user's own reaction chip takes it back; a long press on a chip shows who reacted, and a
     * tap on one of them their profile.
     */
    @Test
    fun reactsToAMessageAndTakesTheReactionBack() {
        signIn()
        val screen = open("7002", "Downtown team")
        screen.textView(celebrate)
        assertTrue(screen.textView("The new window display is up.").performLongClick())

        tapInDialog(smile)
        waitFor("the reaction counted") { reactionCount("m7002c", smile)?.takeIf { it == 1L } }
        assertEquals(mapOf("user_id" to 1001L, "name" to "Ana Lopez"),
            (stored("thread_reactions/7002/messages/m7002c/reactions/$smile/users/1001") as Map<*, *>).filterKeys { it != "date" })

        // The celebration chip is the user's own (seeded): a tap takes it back.
        waitFor("the user's reactions") {
            ChatRepository.getCurrentUserState().getReactions(ChatThreadId("7002"), ChatMessageId("m7002c")).takeIf { ChatRowData.CELEBRATE in it }
        }
        (screen.textView(celebrate).parent as View).performClick()
        waitFor("the reaction taken back") { reactionCount("m7002c", celebrate)?.takeIf { it == 0L } }
        assertNull(stored("user_reactions/1001/threads/7002/messages/m7002c/reactions/$celebrate"))

        assertTrue((screen.textView(smile).parent as View).performLongClick())
        waitFor("who reacted") { dialogShows("Ana Lopez").takeIf { it } }
        assertTrue(dialogShows("$smile 1"))
        tapInDialog("Ana Lopez")
        assertEquals(PublicProfileActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** The user's own message can be copied and deleted (it then shows as deleted); a colleague's can be reported. */
    @Test
    fun copiesDeletesAndReportsMessages() {
        signIn()
        val screen = open("7001", "Ben Okafor")

        assertTrue(screen.textView("Sure, I will be there.").performLongClick())
        tapInDialog("Copy")
        assertEquals("Sure, I will be there.", app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)

        assertTrue(screen.textView("Sure, I will be there.").performLongClick())
        assertTrue(!dialogShows("Report"))
        tapInDialog("Delete")
        waitFor("the message marked deleted") { stored("threads/7001/messages/m7001b/archived")?.takeIf { it == true } }
        screen.textView("This message was deleted.")

        assertTrue(screen.textView("Morning! Can you cover the till at 10?").performLongClick())
        assertTrue(!dialogShows("Delete"))
        tapInDialog("Report")
        settle()
        assertEquals(ChatReportActivity::class.java.name, screen.nextScreen().component?.className)
    }
}
