/*
 * Opens the main screen on its chat tab with a signed-in user, and checks that the seeded threads
 * and the section header show. It then checks where taps lead: a row opens the thread, the row's
 * photo opens a public profile, and the first options menu item opens the new-chat screen.
 * signedOutOfChat runs before the test, because the chat session and store outlive a single test
 * in the process.
 */
package com.elmemex.chat

import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.chat.contact.createchat.ChatCreateActivity
import com.elmemex.chat.thread.ChatThreadActivity
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatListTest : ServerStandInTest() {

    @Before
    fun fresh() = signedOutOfChat()

    /**
     * The Chat tab of the main screen lists the user's threads (group chats, then direct chats)
     * with their last messages; a thread opens on a tap, the partner's profile from their photo,
     * a new chat from the compose button.
     */
    @Test
    fun theChatTabListsTheThreadsAndOpensThem() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // Passing chatTabIndex to createIntent makes the main screen start on the chat tab.
        val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainActivity.chatTabIndex)).setup().get()

        screen.textView("Downtown team")
        screen.textView("Ben Okafor")
        screen.textView("Thanks! The delivery comes in at 11 too.")
        screen.textView("Group Chats")

        screen.tap("Ben Okafor")
        val thread = screen.nextScreen()
        assertEquals(ChatThreadActivity::class.java.name, thread.component?.className)

        // The same name tapped through the row's image view, by id, opens the profile instead of
        // the thread.
        screen.tap("Ben Okafor", R.id.chat_list_item_image_view)
        val profile = screen.nextScreen()
        assertEquals(PublicProfileActivity::class.java.name, profile.component?.className)

        // The options menu is read from the activity's shadow. performIdentifierAction returns
        // true only when the item was handled.
        val menu = shadowOf(screen).optionsMenu
        assertEquals("Contacts", menu.getItem(0).title.toString())
        assertTrue(menu.performIdentifierAction(menu.getItem(0).itemId, 0))
        assertEquals(ChatCreateActivity::class.java.name, screen.nextScreen().component?.className)
    }
}
