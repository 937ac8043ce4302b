/*
 * Opens a chat thread screen against the reseeded chat store, and checks reading, sending text,
 * sending a photo and paging back through older messages. The store is reset before each test, and
 * each test signs in and opens a thread by id and title. stored and storedMessages return what the
 * store holds at the moment of the call. Checks that depend on the screen's asynchronous writes
 * are therefore wrapped in waitFor.
 */
package com.elmemex.chat

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.chat.thread.ChatThreadActivity
import com.elmemex.imageviewer.ImageViewerActivity
import com.elmemex.pin.dialogShows
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.ChatConfig
import unnamed.ChatThreadId
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatThreadTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = signedOutOfChat()

    private fun open(threadId: String, title: String): ChatThreadActivity =
        Robolectric.buildActivity(ChatThreadActivity::class.java, ChatThreadActivity.createIntent(app, ChatThreadId(threadId), title)).setup().get()

    /**
     * A thread shows its messages, newest last, and is marked read; a message typed and sent goes
     * to the store and shows in the thread; blank text is not sent.
     */
    @Test
    fun showsTheMessagesAndSendsOne() {
        signIn()
        val screen = open("7001", "Ben Okafor")
        screen.textView("Morning! Can you cover the till at 10?")
        screen.textView("Thanks! The delivery comes in at 11 too.")
        // The user's read marker for thread 7001 must reach at least this value, and any later
        // value also passes.
        waitFor("the thread marked read") { (stored("last_read/1001/7001") as? Long)?.takeIf { it >= 1765364400000L } }

        // Blank text is not sent.
        screen.findViewById<EditText>(R.id.chat_thread_view_message_text_input).setText("  ")
        // Sending spaces only shows an error dialog, and the store keeps the three seeded
        // messages.
        screen.findViewById<android.view.View>(R.id.chat_thread_view_message_send_button).performClick()
        assertTrue(dialogShows("A message can't be empty."))
        assertEquals(3, storedMessages("7001").size)

        screen.findViewById<EditText>(R.id.chat_thread_view_message_text_input).setText("On my way")
        screen.findViewById<android.view.View>(R.id.chat_thread_view_message_send_button).performClick()

        screen.textView("On my way")
        assertEquals(listOf("Morning! Can you cover the till at 10?", "Sure, I will be there.", "Thanks! The delivery comes in at 11 too.", "On my way"),
            storedMessages("7001").map { it["payload"] })
        // A sent message clears the input field.
        assertEquals("", screen.findViewById<EditText>(R.id.chat_thread_view_message_text_input).text.toString())
    }

    /**
     * A picked photo is sent once confirmed: the photo and its thumbnail are uploaded and the
     * message holds both addresses; the image opens in the viewer and the author's photo opens
     * their profile.
     */
    @Test
    fun sendsAPickedPhotoAndOpensIt() {
        signIn()
        val screen = open("7001", "Ben Okafor")
        screen.textView("Morning! Can you cover the till at 10?")
        // Writes an 800 by 600 blue JPEG into the cache directory, to serve as the picked photo.
        val photo = File(app.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Uploads are counted before sending, so only the new ones are checked.
        val uploads = StubServer.data!!.getAsJsonArray("media_uploads").size()

        // onImageReady is given the file directly. Nothing is sent until the dialog is confirmed.
        screen.onImageReady(photo)
        assertTrue(dialogShows("Send this image to Ben Okafor?"))
        tapInDialog("OK")

        val sent = waitFor("the image message") { storedMessages("7001").lastOrNull()?.takeIf { it["message-type"] == "image" } }
        // Two uploads: the photo and its thumbnail.
        assertEquals(uploads + 2, StubServer.data!!.getAsJsonArray("media_uploads").size())
        // image-payload is a comma-separated list of two upload addresses followed by the size,
        // here W800&H600 for the 800 by 600 bitmap.
        val urls = (sent["image-payload"] as String).split(",")
        assertTrue(urls[0].contains("media_uploads/") && urls[1].contains("media_uploads/"))
        assertEquals("W800&H600", urls[2])

        // settle runs inside the wait so the list can bind new rows between tries. findViewById
        // stays null until the user's image row exists.
        val image = waitFor("the image row") {
            settle()
            screen.findViewById<RecyclerView>(R.id.chat_thread_recycler_view).findViewById<android.view.View>(R.id.chat_message_current_user_image_item_image_message_imageview)
        }
        image.performClick()
        assertEquals(ImageViewerActivity::class.java.name, screen.nextScreen().component?.className)

        // tap with a view id presses the colleague's profile image on their row instead of the
        // message text.
        screen.tap("Ben Okafor", R.id.chat_message_peer_text_item_profile_imageview)
        assertEquals(PublicProfileActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** A thread of more than a page shows its newest twenty, and the older ones when scrolled back. */
    @Test
    fun pagesOlderMessagesInWhenScrolledBack() {
        signIn()
        // 22 messages older than the seeded three.
        val messages = FirebaseDatabase.getInstance().getReferenceFromUrl(ChatConfig.getDatabaseUrl()).child("threads/7001/messages")
        (1..22).forEach { n ->
            messages.child("old%02d".format(n)).setValue(mapOf("date" to 1765000000000L + n, "message-type" to "text",
                "author" to mapOf("id" to "1002", "user_id" to 1002, "name" to "Ben Okafor"), "payload" to "Older $n"))
        }

        val screen = open("7001", "Ben Okafor")
        val list = screen.findViewById<RecyclerView>(R.id.chat_thread_recycler_view)
        // 20 messages and the loading row.
        waitFor("the first page") { settle(); list.adapter?.itemCount?.takeIf { it == 21 } }
        // The first page holds the 3 seeded messages plus Older 22 down to Older 6, 17 of them, so
        // Older 6 is the oldest row shown.
        screen.textView("Older 6")

        // Scrolling to position 20, the loading row, brings in Older 5 to Older 1. That makes 25
        // messages in total with no loading row left.
        list.scrollToPosition(20)
        waitFor("all 25 messages") { settle(); list.adapter?.itemCount?.takeIf { it == 25 } }
        // Position 24 is the last row, which holds the oldest message.
        list.scrollToPosition(24)
        screen.textView("Older 1")
    }
}
