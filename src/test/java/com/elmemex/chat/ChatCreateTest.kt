/*
 * Picks colleagues on the create-chat screen and checks both the thread the app opens next and
 * what is written to the chat store. Before each test, signedOutOfChat logs the chat out and
 * reseeds the store, so thread ids and members start the same every time. open() signs in, builds
 * the screen and waits until both colleagues are listed before anything is tapped.
 */
package com.elmemex.chat

import android.content.Intent
import android.widget.EditText
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.chat.contact.createchat.ChatCreateActivity
import com.elmemex.chat.thread.ChatThreadActivity
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A new chat from the contacts: one colleague picked makes a direct chat, more a named group. */
@RunWith(RobolectricTestRunner::class)
class ChatCreateTest : ServerStandInTest() {

    @Before
    fun fresh() = signedOutOfChat()

    private fun open(): ChatCreateActivity {
        signIn()
        val screen = Robolectric.buildActivity(ChatCreateActivity::class.java, ChatCreateActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        screen.textView("Ben Okafor")
        screen.textView("Cara Nguyen")
        return screen
    }

    /**
     * Reads the arguments the thread screen is opened with. Both !! make a missing extra or parcel
     * fail the test at once.
     */
    private fun Intent.threadArgs() = extras!!.getParcelable<ChatThreadActivity.Args>("chat_thread_args")!!

    /** The direct chat with a colleague is the one they have; with a new colleague it is made. */
    @Test
    fun startsADirectChat() {
        val screen = open()
        screen.tap("Ben Okafor")
        screen.tap("Start Chat")
        // Thread 7001 is the direct chat already seeded with this colleague, so it is reused
        // rather than made.
        assertEquals(ChatThreadActivity.Args(unnamed.ChatThreadId("7001"), "Ben Okafor"), screen.nextScreen().threadArgs())

        val again = open()
        again.tap("Cara Nguyen")
        again.tap("Start Chat")
        val thread = again.nextScreen().threadArgs()
        // No direct chat exists with the second colleague, so a new thread, 7003, is made. Its
        // members are the user 1001 and the picked 1003, and its type_v4 is 2, which differs from
        // the 3 a named group gets below.
        assertEquals("7003", thread.threadId.value)
        assertEquals(mapOf("1001" to true, "1003" to true), stored("threads/${thread.threadId.value}/users"))
        assertEquals(mapOf("is_archived" to false, "type_v4" to 2L), stored("threads/${thread.threadId.value}/details"))
    }

    /** Two colleagues picked and a name given make a group: each shown joining. */
    @Test
    fun startsANamedGroupChat() {
        val screen = open()
        screen.tap("Ben Okafor")
        screen.tap("Cara Nguyen")
        screen.findViewById<EditText>(R.id.create_chat_dialog_chat_name_edittext).setText("Bakery crew")
        screen.tap("Start Chat")

        val thread = screen.nextScreen().threadArgs()
        assertEquals("Bakery crew", thread.threadTitle)
        val id = thread.threadId.value
        assertEquals(mapOf("is_archived" to false, "name" to "Bakery crew", "type_v4" to 3L), stored("threads/$id/details"))
        // The group holds the user as well: 1001 beside the two picked ids.
        assertEquals(setOf("1001", "1002", "1003"), (stored("threads/$id/users") as Map<*, *>).keys)
        // Each picked colleague gets one join message, in picking order. storedMessages sorts by
        // date, so the order checked is the order written.
        assertEquals(listOf("Ben Okafor", "Cara Nguyen"), storedMessages(id).map { (it["target"] as Map<*, *>)["name"] })
    }
}
