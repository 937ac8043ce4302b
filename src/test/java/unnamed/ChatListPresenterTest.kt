/*
 * Drives ChatListPresenter with hand-built ChatState snapshots and records what it renders. The
 * shown helper attaches a View that keeps the last rendered item list and collects the users
 * reported as unknown. It then feeds one state through onChatStateChanged. state builds a
 * ChatState for a fixed viewer from the given threads, members, user metadata, newest messages and
 * read marks, and leaves the other parts empty. Signing in before each test provides the
 * UserPreferences that the blocking test writes to.
 */
package unnamed

import com.elmemex.ServerStandInTest
import com.elmemex.registration.signIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

/** The chat list's rules: sections, unread, a partner not known yet or blocked, nothing to show. */
@RunWith(RobolectricTestRunner::class)
class ChatListPresenterTest : ServerStandInTest() {

    private val ana = ChatUserId("1001")
    private val ben = ChatUserId("1002")
    private val direct = ChatThreadId("7001")

    private lateinit var prefs: UserPreferences

    @Before
    fun signedIn() {
        prefs = signIn()
    }

    /**
     * The author's numeric id is parsed from the user id string, so ids passed here must be digits
     * or toInt throws.
     */
    private fun text(threadId: ChatThreadId, id: String, author: ChatUserId, date: Long, payload: String) =
        ChatTextMessage(threadId, ChatMessageId(id), date, payload, ChatAuthor(author, author.value.toInt(), "User ${author.value}", null), emptyMap(), false)

    /**
     * The thread map's keys also fill the visible thread set, so every thread passed in is a
     * candidate for the list.
     */
    private fun state(
        threads: Map<ChatThreadId, ChatThreadDetail>,
        members: Map<ChatThreadId, Set<ChatUserId>> = emptyMap(),
        metas: Map<ChatUserId, ChatUserMeta> = emptyMap(),
        newest: Map<ChatThreadId, ChatMessage> = emptyMap(),
        lastRead: Map<ChatThreadId, LocalDateTime> = emptyMap()
    ) = ChatState(ana, metas, threads.keys, threads, members, emptyMap(), emptyMap(), newest, lastRead, emptySet(), emptyMap())

    /** What the presenter shows for [state], and the partners it asks to have loaded. */
    private fun shown(state: ChatState, canCompose: Boolean = true): Pair<List<ViewItem>, List<ChatUserId>> {
        val unknown = mutableListOf<ChatUserId>()
        var items: List<ViewItem> = emptyList()
        // hasContacts and hasChats stay true, so only canCompose varies between calls, and it
        // decides which item shows when the list is empty.
        ChatListPresenter(canCompose, hasContacts = true, hasChats = true, userPreferences = prefs).apply {
            attachView(object : ChatListPresenter.View {
                override fun renderState(viewModel: ChatListState) {
                    items = viewModel.items
                }

                override fun unknownDirectChatUser(threadId: ChatThreadId, userId: ChatUserId) {
                    unknown += userId
                }
            })
            // items is read as soon as this call returns, so the presenter must render
            // synchronously. No scheduler is idled.
            onChatStateChanged(state)
        }
        return items to unknown
    }

    @Test
    fun aDirectThreadWhosePartnerIsNotKnownShowsAPlaceholderAndLoadsThem() {
        val newest = text(direct, "m1", ben, 1765364400000, "Hi")
        val (items, unknown) = shown(state(
            mapOf(direct to ChatThreadDetail(direct, false, null, ChatType.DIRECT)),
            members = mapOf(direct to setOf(ana, ben)),
            newest = mapOf(direct to newest),
            lastRead = mapOf(direct to newest.timestamp.minusMinutes(1))
        ))
        // The other member has no metadata, so the presenter names that user for loading and
        // titles the row with the loading text.
        assertEquals(listOf(ben), unknown)
        // Index 0 holds the section header, so thread rows start at index 1.
        val row = items[1] as ChatListItemViewModel
        assertEquals(listOf("Direct Chats", "Loading…", "Hi", "true"),
            listOf((items[0] as ChatListHeaderItem).title, row.threadTitle, row.lastMessage, row.isUnread.toString()))
    }

    @Test
    fun aBlockedPartnerShowsAsThePlaceholderNameAndAReadThreadIsNotUnread() {
        // The block is keyed by the same id string the partner's ChatUserId carries.
        prefs.blockUser(RuntimeEnvironment.getApplication(), "1002")
        val newest = text(direct, "m1", ben, 1765364400000, "Hi")
        val (items, _) = shown(state(
            mapOf(direct to ChatThreadDetail(direct, false, null, ChatType.DIRECT)),
            members = mapOf(direct to setOf(ana, ben)),
            metas = mapOf(ben to ChatUserMeta(ben, 1002, "Ben Okafor", null, false)),
            newest = mapOf(direct to newest),
            lastRead = mapOf(direct to newest.timestamp)
        ))
        val row = items[1] as ChatListItemViewModel
        // The blocked placeholder replaces the name given in the partner's metadata.
        assertEquals(LocalizedStrings.getBlockedUserPlaceholderName() to false, row.threadTitle to row.isUnread)
    }

    @Test
    fun withoutThreadsTheListTellsHowToStartOneOrThatThereAreNone() {
        assertEquals(listOf(ChatListInstructionItemViewModel.create()), shown(state(emptyMap())).first)
        // With no threads, the instruction item appears only when composing is allowed; otherwise
        // the empty-threads item is shown.
        assertEquals(listOf(EmptyListViewModel.createChatThreads()), shown(state(emptyMap()), canCompose = false).first)
        // An archived thread is not listed.
        val archived = mapOf(direct to ChatThreadDetail(direct, true, "Old", ChatType.CUSTOM_GROUP))
        // The second ChatThreadDetail argument marks the thread archived, and the result matches
        // the no-thread case above.
        assertEquals(listOf(EmptyListViewModel.createChatThreads()), shown(state(archived), canCompose = false).first)
    }
}
