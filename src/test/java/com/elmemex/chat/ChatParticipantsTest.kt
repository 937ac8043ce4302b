/*
 * Drives a custom group's participant screen and the screens it leads to, for renaming, adding
 * people and leaving. Each change is checked in the chat store. The store and the chat session are
 * reset before every test, and each test signs in itself. Screens reached through nextScreen are
 * built by hand from the captured intent. A screen's result is handed back with receiveResult,
 * because Robolectric neither starts activities nor delivers results on its own. options() relies
 * on the group options being the first menu item.
 */
package com.elmemex.chat

import android.app.Activity
import android.widget.EditText
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.chat.contact.addparticipant.ChatAddParticipantActivity
import com.elmemex.chat.contact.participant.ChatParticipantActivity
import com.elmemex.chat.thread.editname.ChatEditNameActivity
import com.elmemex.pin.dialogShows
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChatService
import unnamed.ChatThreadId
import unnamed.ChatType
import unnamed.ServiceLocator

/** A group's participants, and its options: add participants, rename, leave. */
@RunWith(RobolectricTestRunner::class)
class ChatParticipantsTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = signedOutOfChat()

    /**
     * Opens the participant screen as a custom group. The thread id and title are passed in, not
     * looked up.
     */
    private fun open(threadId: String, title: String): ChatParticipantActivity =
        Robolectric.buildActivity(ChatParticipantActivity::class.java,
            ChatParticipantActivity.createIntent(app, ChatThreadId(threadId), title, ChatType.CUSTOM_GROUP)).setup().get()

    /** Opens the group's options sheet from the menu. */
    private fun ChatParticipantActivity.options() {
        val menu = shadowOf(this).optionsMenu
        // The first menu item is taken as the options action, and assertTrue fails if it is not
        // handled.
        assertTrue(menu.performIdentifierAction(menu.getItem(0).itemId, 0))
    }

    /** The participants are listed by name; a tap opens a profile; a new name goes to the thread. */
    @Test
    fun listsTheParticipantsAndRenamesTheGroup() {
        signIn()
        // Thread 7002 is the seeded group holding the user and two colleagues.
        val screen = open("7002", "Downtown team")
        screen.textView("Ana Lopez")
        screen.textView("Ben Okafor")
        screen.tap("Cara Nguyen")
        assertEquals(PublicProfileActivity::class.java.name, screen.nextScreen().component?.className)

        screen.options()
        tapInDialog("Edit Name")
        val rename = screen.nextScreen()
        assertEquals(ChatEditNameActivity::class.java.name, rename.component?.className)
        // The rename screen is built from the captured intent, since it is not started for the
        // test.
        val renaming = Robolectric.buildActivity(ChatEditNameActivity::class.java, rename).setup().get()
        renaming.findViewById<EditText>(R.id.chat_edit_name_edittext).setText("Downtown crew")
        renaming.tap("Save")
        // Waits for the rename screen to finish before reading the new name from the store.
        waitFor("the rename screen closed") { renaming.isFinishing.takeIf { it } }
        assertEquals("Downtown crew", stored("threads/7002/details/name"))

        // Hands the rename screen's result back to the participant screen as the system would, so
        // that its title shows the new name.
        shadowOf(screen).receiveResult(rename, Activity.RESULT_OK, shadowOf(renaming).resultIntent)
        screen.textView("Downtown crew")
    }

    /** Colleagues not in the group can be added: each is shown joining. */
    @Test
    fun addsAParticipant() {
        signIn()
        // Makes a fresh group with a single colleague through the chat service, so the add screen
        // still has someone to offer.
        val threadId = ServiceLocator.getInstance().getService(ChatService::class.java)
            .createGroupChat("Till team", listOf("1002")).blockingGet().threadId()
        val screen = Robolectric.buildActivity(ChatAddParticipantActivity::class.java,
            ChatAddParticipantActivity.createIntent(app, threadId)).setup().get()
        screen.tap("Cara Nguyen")
        // A colleague already in the group is not offered.
        assertTrue(!screen.shows("Ben Okafor"))
        val menu = shadowOf(screen).optionsMenu
        // The first menu item confirms the pick. The screen then finishes with RESULT_OK once the
        // participant is added.
        assertTrue(menu.performIdentifierAction(menu.getItem(0).itemId, 0))

        waitFor("the screen closed") { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The added colleague joins the user and the first member, and the last message in the
        // thread is their join.
        assertEquals(setOf("1001", "1002", "1003"), (stored("threads/${threadId.value}/users") as Map<*, *>).keys)
        assertEquals("Cara Nguyen", (storedMessages(threadId.value).last()["target"] as Map<*, *>)["name"])
    }

    /** Leaving takes the user out of the group, shown leaving, and goes back to the Chat tab. */
    @Test
    fun leavesTheGroup() {
        signIn()
        val screen = open("7002", "Downtown team")
        screen.textView("Ana Lopez")
        screen.options()
        tapInDialog("Leave Chat")
        assertTrue(dialogShows("You will no longer receive messages from this chat."))
        tapInDialog("Leave")

        // Leaving starts the main screen on the chat tab.
        val main = screen.nextScreen()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(MainActivity.chatTabIndex, main.getIntExtra("main_tab_index", -1))
        // The user is removed both from the thread's members and from their own list of threads,
        // and the thread's newest message is of type user_left.
        assertEquals(setOf("1002", "1003"), (stored("threads/7002/users") as Map<*, *>).keys)
        assertEquals(null, stored("users/1001/threads/7002"))
        assertEquals("user_left", storedMessages("7002").last()["message-type"])
    }
}
