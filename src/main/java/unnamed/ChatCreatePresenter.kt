/*
 * Drives the new-chat screen by keeping the contact search results, the latest query and the
 * selected-contact state, and pushing a combined ChatCreateUiState to the view whenever any of
 * them changes. Searches run on the io scheduler and deliver on the main thread, and results for
 * an outdated query are dropped. With group chat off, picking a contact opens a direct chat at
 * once. With it on, picks toggle the selection, and createChatFromState later creates a direct or
 * custom group chat from it. The inFlight flag blocks a second creation while one runs, and every
 * subscription is added to the shared CompositeDisposable.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The secondary constructor fills hasContactsPermission from hasChatDirectFeature and
 * groupChatEnabled from hasChatCustomGroupFeature, and takes the disposables from the view cast to
 * BaseFragment.
 */
class ChatCreatePresenter(
    private val disposable: CompositeDisposable,
    currentUserFirstName: String,
    private val hasContactsPermission: Boolean,
    private val groupChatEnabled: Boolean,
    private val searchChatContactsOperation: SearchChatContactsOperation,
    private val createDirectChatOperation: ChatFeed,
    private val createCustomGroupChatOperation: CustomGroupChatOperation,
    private val observer: ChatCreateView
) {
    /**
     * The new chat screen's form: the signed-in user's first name from [userStore], contacts and
     * group chats as the user's features allow, and the operations by the names it gives them.
     * The requests are disposed of with the screen (a fragment).
     */
    constructor(
        userStore: UserStore,
        currentUserId: String?,
        hasChatDirectFeature: Boolean,
        hasChatCustomGroupFeature: Boolean,
        contactRepository: SearchChatContactsOperation,
        chatFeed: ChatFeed,
        chatThreadRepository: CustomGroupChatOperation,
        createView: ChatCreateView
    ) : this(
        (createView as BaseFragment).disposables, userStore.user?.firstName.orEmpty(), hasChatDirectFeature, hasChatCustomGroupFeature,
        contactRepository, chatFeed, chatThreadRepository, createView
    )

    /** The name the new chat screen gives the presenter's view. */
    typealias ChatCreateView2 = ChatCreateView
    /**
     * Set to true when a creation request is subscribed and back to false in doFinally, so
     * createDirectChatThread and createGroupChat return without doing anything while a request is
     * pending.
     */
    private val inFlight = AtomicBoolean(false)
    /**
     * Holds the latest accepted search results; it stays empty until a search succeeds.
     */
    private var contacts: List<ContactViewModel> = listOf()
    /**
     * Holds the latest query given to searchContacts, which may be null; it is used to drop stale
     * results and is reused by retrySearch.
     */
    private var query: String? = null
    private var state =
        ChatSelectedContacts(currentUserFirstName = currentUserFirstName)


    fun selectContact(contact: ContactViewModel) {
        if (groupChatEnabled) {
            state = state.toggleContact(contact)
            publishState()
        } else {
            // Without contacts permission the pick is only logged: no chat is created and the view
            // is not told.
            if (hasContactsPermission) {
                createDirectChatThread(contact)
            } else {
                AppLogger.logError(
                    "Accessing contacts without permission",
                    mapOf("contact_user_id" to contact.chatUserId()))
            }
        }
    }

    fun searchContacts(query: String?) {
        this.query = query

        // Loading is shown on subscribe and hidden in doFinally, whether the search succeeds or
        // fails; errors go to onError.
        addDisposable(
                disposable,
                searchChatContactsOperation.search(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { observer.showLoading(true) }
                        .doFinally { observer.showLoading(false) }
                        .map { ContactViewModel.fromChatContacts(it.contacts()) }
                        .subscribeBy(
                                onError = { observer.onError(it) },
                                onSuccess = {
                                    if (query == this.query) {
                                        // Results are kept only if no newer search has started.
                                        // For example, with "an" then "ann" typed, a late "an"
                                        // result is ignored because this.query is already "ann";
                                        // two null queries count as equal.
                                        this.contacts = it
                                        publishState()
                                    }
                                }
                        ))
    }

    fun retrySearch() {
        searchContacts(query)
    }

    private fun publishState() {
        // hasQuery is false for null or "" and true for any other text, including spaces.
        val uiState = ChatCreateUiState(hasContactsPermission, groupChatEnabled, state, contacts, !query.isNullOrEmpty())
        observer.onStateChanged(uiState)
    }

    private fun createDirectChatThread(contactViewModel: ContactViewModel) {
        if (inFlight.get()) {
            return
        }

        // The 500 ms delay postpones delivery of the opened thread after observeChat returns it.
        addDisposable(
                disposable,
                createDirectChatOperation
                        .observeChat(contactViewModel.chatUserId())
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { inFlight.set(true); observer.onChatCreated() }
                        .doFinally { inFlight.set(false) }
                        .subscribeBy(
                                onError = {
                                    Logger.error(it, "createDirectChatThread failed")
                                    observer.onCreateError(it)
                                },
                                onSuccess = { thread ->
                                    observer.onChatThreadOpened(thread.threadId(), contactViewModel.displayName(), setOf(contactViewModel.chatUserId()))
                                }
                        ))
    }

    /**
     * Does nothing when group chat is off; otherwise the selection type picks the path, and any
     * other type is ignored.
     */
    fun createChatFromState(userSuppliedGroupName: String?) {
        if (!groupChatEnabled) {
            return
        }
        val chatType = state.selectionType
        when (chatType) {
            ChatType.DIRECT -> createDirectChat(state)
            ChatType.CUSTOM_GROUP -> createGroupChat(userSuppliedGroupName, state)
            else -> {
                // ignore
            }
        }
    }

    private fun createGroupChat(userSuppliedGroupName: String?, state: ChatSelectedContacts) {
        if (inFlight.get() || state.selectionType != ChatType.CUSTOM_GROUP) {
            return
        }
        // A null, empty or blank name falls back to state.displayTitle, so "  " becomes the title
        // while "Team" is kept.
        val groupName = if (userSuppliedGroupName == null || userSuppliedGroupName.isBlank()) {
            state.displayTitle
        } else {
            userSuppliedGroupName
        }
        // The same id set is sent with the request and later passed to onChatThreadOpened.
        val chatUserIds = state.contactIds

        addDisposable(
                disposable,
                createCustomGroupChatOperation
                        .createGroupChat(groupName, chatUserIds)
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { inFlight.set(true); observer.onChatCreated() }
                        .doFinally { inFlight.set(false) }
                        .subscribeBy(
                                onError = {
                                    Logger.error(it, "createCustomChatGroupThread failed")
                                    observer.onCreateError(it)
                                },
                                onSuccess = { thread -> observer.onChatThreadOpened(thread.threadId(), groupName, chatUserIds) }
                        )
        )
    }

    private fun createDirectChat(state: ChatSelectedContacts) {
        // first() throws if the selection is empty, so this relies on a DIRECT selection holding
        // at least one contact.
        val contact = state.contacts.first()
        createDirectChatThread(contact)
    }

    /**
     * Callbacks the presenter calls on the main thread to show state, loading, errors and an
     * opened thread.
     */
    interface ChatCreateView {
        fun onStateChanged(viewModel: ChatCreateUiState)
        fun onError(t: Throwable)
        fun showLoading(show: Boolean)
        fun onChatThreadOpened(threadId: ChatThreadId, chatName: String, chatUserIds: Set<ChatUserId>)
        fun onChatCreated()
        fun onCreateError(e: Throwable)
    }
}
