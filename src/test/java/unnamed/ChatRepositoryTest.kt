package unnamed

import com.elmemex.ServerStandInTest
import com.elmemex.chat.signedOutOfChat
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat's data path: sign-in with the server's token, the realtime store, the list built from it. */
@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest : ServerStandInTest() {

    private val store = FirebaseDatabase.getInstance().getReferenceFromUrl(ChatConfig.getDatabaseUrl())

    /** The list the presenter shows while the repository is signed in as the stored user. */
    private var shown: ChatListState? = null

    private fun threadRows() = shown?.items?.filterIsInstance<ChatListItemViewModel>().orEmpty()

    @Before
    fun fresh() = signedOutOfChat()

    private fun openChatList(): UserPreferences {
        val prefs = signIn()
        val presenter = ChatListPresenter(canCompose = true, hasContacts = true, hasChats = true, userPreferences = prefs)
        presenter.attachView(object : ChatListPresenter.View {
            override fun renderState(viewModel: ChatListState) {
                shown = viewModel
            }

            override fun unknownDirectChatUser(threadId: ChatThreadId, userId: ChatUserId) =
                ChatRepository.sendUnknownDirectChatUser(threadId, userId)
        })
        ChatRepository.setApiKey(prefs.currentUserId!!)
        ChatRepository.registerPresenter(presenter)
        return prefs
    }

    /**
     * Signed in with the token that the server hands out, the list shows the seeded group and
     * direct threads with their last messages, the direct one unread; a message sent to the
     * direct thread reaches the store and the other member's listener.
     */
    @Test
    fun listsTheThreadsAndSendsAMessageThatTheOtherMemberSees() {
        openChatList()
        waitFor("both threads with their partner") { threadRows().takeIf { rows -> rows.map { it.threadTitle } == listOf("Downtown team", "Ben Okafor") } }
        assertEquals("1001", FirebaseAuth.getInstance().currentUser?.uid)
        assertEquals(listOf("Group Chats", "Downtown team", "Direct Chats", "Ben Okafor"),
            shown!!.items.map { (it as? ChatListHeaderItem)?.title ?: (it as ChatListItemViewModel).threadTitle })
        assertEquals(listOf("Looks great!" to false, "Thanks! The delivery comes in at 11 too." to true),
            threadRows().map { it.lastMessage to it.isUnread })

        // Ben signs in to the chat with his own token and listens to the thread.
        val ben = ServiceLocator(System.getProperty(ServiceLocator.BASE_URL_PROPERTY)!!) { "ben-8e61f7a2d0954c3b" }
            .getService(ChatService::class.java).fetchToken().blockingGet()
        // Firebase Auth's stand-in keeps one signed-in user (Ana), so his id is read from the token.
        assertEquals("""{"uid":"1002"}""", String(java.util.Base64.getUrlDecoder().decode(ben.token.split('.')[1])))
        val heard = mutableListOf<String>()
        store.child("threads/7001/messages").addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot) {
                heard += snapshot.child("payload").getValue(String::class.java).orEmpty()
            }

            override fun onChildChanged(snapshot: DataSnapshot) = Unit
            override fun onChildRemoved(snapshot: DataSnapshot) = Unit
        })

        // The store tells of a finished write on the main thread, where this test runs.
        val sending = ChatRepository.getSendMessageRequest(ChatThreadId("7001"), "On my way").test()
        waitFor("the write") { sending.takeIf { it.completions() == 1L } }

        waitFor("the message in Ben's listener") { heard.lastOrNull()?.takeIf { it == "On my way" } }
        waitFor("the message as the thread's last") { threadRows().firstOrNull { it.lastMessage == "On my way" } }
        val stored = FirebaseDatabase.getInstance().readNow(ChatConfig.getDatabaseUrl() + "threads/7001/messages") as Map<*, *>
        val sent = stored.values.map { it as Map<*, *> }.single { it["payload"] == "On my way" }
        assertEquals("text", sent["message-type"])
        assertEquals(mapOf("id" to "1001", "user_id" to 1001L, "name" to "Ana Lopez"), sent["author"])
    }
}
