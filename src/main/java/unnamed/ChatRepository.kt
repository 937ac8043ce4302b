/*
 * Keeps an in-memory copy of a signed-in user's chat, mirrored from Firebase Realtime Database
 * through RxFirebase listeners: threads, thread details, members, user meta, messages, last-read
 * times and reactions. initialize or setApiKey signs in, and addCurrentUser then listens to the
 * user's meta, thread list and last-read node. Each thread that is added gets detail and
 * newest-message listeners, unarchived details get member listeners, and every cached message gets
 * its own change listener. Each handler updates the concurrent maps and then sends a fresh
 * ChatState snapshot through ChatEventBus. Listeners are kept in keyed maps so repeats are skipped
 * and so logout or a reconnect can dispose them all and clear the cache.
 */
package unnamed

import android.annotation.SuppressLint
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import durdinapps.rxfirebase2.RxFirebaseChildEvent
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
// The repository's users are chat users (unnamed.UserId is a user's server id), its reactions
// the chat's (unnamed.ReactionType is the feeds' filter) and its message kinds ChatMessageType.
import unnamed.ChatUserId as UserId
import unnamed.ChatRowData as ReactionType
import unnamed.ChatMessageType as MessageType

@SuppressLint("CheckResult")
object ChatRepository {

    /**
     * Built in initialize; until then getSendImageMessageRequest fails with
     * IllegalArgumentException instead of uploading.
     */
    private var uploadMediaOperation: UploadMediaOperation? = null

    /**
     * Single child-event listener on the current user's thread list, set by addUserThreadListener
     * and nulled on error or by disposeListeners.
     */
    private var currentUserThreadsListener: Disposable? = null
    /**
     * Child-event listener on last_read for the current user, feeding threadLastReadDates through
     * handleLastReadChild.
     */
    private var currentUserLastReadListener: Disposable? = null
    /**
     * Holds only the latest last-read write; updateThreadLastReadDate disposes the previous one
     * before starting another.
     */
    private var threadLastReadDateListener: Disposable? = null

    /**
     * Chat user id taken from the FirebaseUser uid after sign-in; null means no session, and most
     * writes refuse to run while it is null.
     */
    private var currentUser: UserId? = null
    /**
     * The one thread whose reaction listener addCurrentUser re-creates after a restart; a new
     * addCurrentUserReactionListener call replaces it.
     */
    private var currentUserReactionThreadId: ThreadId? = null
    /**
     * Set true only after sign-in emits a user and reset by logout or a final sign-in failure;
     * initialize returns early while it is true.
     */
    private var isAuthenticating: AtomicBoolean = AtomicBoolean(false)
    /**
     * False until .info/connected first reports true; a later true while it is set is treated as a
     * reconnect and triggers restart.
     */
    private var isFirebaseConnected: AtomicBoolean = AtomicBoolean(false)

    /**
     * Holds the sign-in, connection-monitor and paging subscriptions; disposeListeners clears it,
     * which cancels them all.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Keyed listener maps: an entry that is present and not disposed makes the matching add method
     * return early, and onError handlers remove or dispose entries so a later call can listen
     * again.
     */
    private var userMetaListeners: ConcurrentHashMap<UserId, Disposable> = ConcurrentHashMap()
    private var threadDetailListeners: ConcurrentHashMap<ThreadId, Disposable> = ConcurrentHashMap()
    private var threadUserListeners: ConcurrentHashMap<ThreadId, Disposable> = ConcurrentHashMap()
    private var threadMessageListeners: ConcurrentHashMap<ThreadId, Disposable> = ConcurrentHashMap()
    private var messageChangeListeners: ConcurrentHashMap<MessageId, Disposable> = ConcurrentHashMap()
    private var userReactionListeners: ConcurrentHashMap<ThreadId, Disposable> = ConcurrentHashMap()

    /**
     * Threads the user currently takes part in and has not archived; getMoreMessages refuses ids
     * outside this set.
     */
    private var currentUserThreadIds: ConcurrentSkipListSet<ThreadId> = ConcurrentSkipListSet()

    private var userMetaMap: ConcurrentHashMap<UserId, UserMeta> = ConcurrentHashMap()
    private var threadDetails: ConcurrentHashMap<ThreadId, ThreadDetail> = ConcurrentHashMap()
    /**
     * Two-way index between threads and members, kept in step by addThreadUser and
     * removeThreadUser; skip-list sets need Comparable ids.
     */
    private var threadToUsers: ConcurrentHashMap<ThreadId, MutableSet<UserId>> = ConcurrentHashMap()
    private var userToThreads: ConcurrentHashMap<UserId, MutableSet<ThreadId>> = ConcurrentHashMap()
    /**
     * Per-thread map of cached messages by id, capped at 300 per thread by trimMessagesTo300 after
     * each insert.
     */
    private var threadMessages: ConcurrentHashMap<ThreadId, ConcurrentHashMap<MessageId, ThreadMessage>> = ConcurrentHashMap()
    /**
     * Latest message per thread, compared against threadLastReadDates in updateThreadLastReadDate.
     */
    private var newestThreadMessages: ConcurrentHashMap<ThreadId, ThreadMessage> = ConcurrentHashMap()
    private var threadLastReadDates: ConcurrentHashMap<ThreadId, LocalDateTime> = ConcurrentHashMap()
    /**
     * Threads where paging found no older messages (or the 300 cap was reached); paging stops for
     * them, and a trim takes the id out again.
     */
    private var threadsLoadedAllPreviousMessages: ConcurrentSkipListSet<ThreadId> = ConcurrentSkipListSet()
    /**
     * Holds thread ids with a page request running; both page loaders return false while an id is
     * here.
     */
    private var threadsLoadedAllMessages: ConcurrentSkipListSet<ThreadId> = ConcurrentSkipListSet()

    // userReactions for the CurrentUserReactionThread
    private var userReactions: ConcurrentHashMap<ThreadId, ConcurrentHashMap<MessageId, Set<ReactionType>>> = ConcurrentHashMap()
    /**
     * Keys from buildReactionKey for reaction writes still running; a second add or remove with
     * the same key fails at once instead of racing.
     */
    private var inFlightReactionKeys: ConcurrentSkipListSet<String> = ConcurrentSkipListSet()

    private var eventBus: ChatEventBus = ChatEventBus()

    /**
     * Pool size is cores plus one, e.g. 4 cores give 5 threads. Each Schedulers.from(executor)
     * reads this field when a chain is built, so chains created after setupThreadPool use the new
     * pool.
     */
    private var executor: ExecutorService = (Runtime.getRuntime().availableProcessors() + 1).let { nThreads ->
        Executors.newFixedThreadPool(nThreads).also {
            Logger.debug("initialize thread pool with size: $nThreads")
        }
    }

    @JvmStatic
    fun initialize(authToken: String?) {
        // A null or empty token does nothing, so no sign-in runs and no state changes.
        if (authToken.isNullOrEmpty() || isAuthenticating.get()) return
        // The pool is rebuilt before any Rx chain is created, because logout shuts it down and a
        // shut-down executor rejects new tasks.
        uploadMediaOperation = UploadMediaOperation.create()
        setupThreadPool()
        // Sign-in errors are logged and retried through RetryWithMaxAttempts(5); only when that
        // gives up does onError run, which resets the flag and calls logout, clearing everything.
        // Each emitted FirebaseUser sets the flag and calls addCurrentUser, which acts only when
        // no current user is set.
        disposables.add(
                ChatAuthenticator.getInstance().signIn()
                    .subscribeOn(Schedulers.from(executor))
                    .observeOn(Schedulers.from(executor))
                    .doOnError { e ->
                        AppLogger.logErrorWithThrowable(e, "Chat - Failed to Authenticate with Firebase")
                    }
                    .retryWhen(RetryWithMaxAttempts(5)).subscribeBy(
                onError = { throwable ->
                    isAuthenticating.set(false)
                    AppLogger.logErrorWithThrowable(throwable, "Failed to connect to Firebase Authentication")
                    Logger.error(throwable, "Chat - Failed to Authenticate with Firebase After All Retries")
                    logout()
                },
                onNext = { user: com.google.firebase.auth.FirebaseUser ->
                    isAuthenticating.set(true)
                    addCurrentUser(UserId(user.uid), false)
                }
            )
        )
    }

    /**
     * The key of the user whose chat is signed in, as the chat screens give it (the user's id);
     * null before the first sign-in and after logout.
     */
    private var apiKey: String? = null

    /**
     * Signs in to chat for the user of [apiKey]; a different user than the one signed in is
     * logged out first.
     */
    @JvmStatic
    @Synchronized
    fun setApiKey(apiKey: String) {
        // Switching to another key logs the previous user out first, so no listener or cache entry
        // from the old user survives into the new session; the same key again only calls
        // initialize.
        if (this.apiKey != null && this.apiKey != apiKey) logout()
        this.apiKey = apiKey
        initialize(apiKey)
    }

    /** The chat list presenter hears the chat's changes, at once the state now. */
    @JvmStatic
    fun registerPresenter(presenter: ChatEventSubscriber) = subscribeEvents(presenter)

    /**
     * Stops the presenter from hearing further chat events.
     */
    @JvmStatic
    fun unregisterPresenter(presenter: ChatEventSubscriber) = unsubscribeEvents(presenter)

    /** A direct thread's partner whose meta is not known: it is loaded. */
    @JvmStatic
    fun sendUnknownDirectChatUser(threadId: ThreadId, userId: UserId) = reloadUser(threadId, userId)

    /**
     * Drops all but the 20 newest cached messages, with their change listeners; see trimMessages.
     */
    @JvmStatic
    fun trimThreadMessagesToFirstPage(threadId: ThreadId) {
        trimMessagesTo20(threadId)
    }

    /**
     * Order matters: setCurrentUserOffline needs a FirebaseAuth user, so it runs before signOut;
     * listeners are disposed before clearCache so live ones cannot write entries back into the
     * cleared maps; the pool is shut down last, after the last chain has been disposed.
     */
    @JvmStatic
    fun logout() {
        isAuthenticating.set(false)
        isFirebaseConnected.set(false)
        setCurrentUserOffline()
        FirebaseAuth.getInstance().signOut()
        disposeListeners()
        clearCache()
        currentUser = null
        currentUserReactionThreadId = null
        apiKey = null
        eventBus.clear()
        shutdownThreadPool()
    }

    /**
     * Copies each top-level collection, so later changes to those maps do not show in the state,
     * but the nested message maps and member sets inside are the same live objects the repository
     * keeps changing.
     */
    fun getCurrentUserState(): ChatState {
        return ChatState(
            currentUser,
            userMetaMap.toMap(),
            currentUserThreadIds.toSet(),
            threadDetails.toMap(),
            threadToUsers.toMap(),
            userToThreads.toMap(),
            threadMessages.toMap(),
            newestThreadMessages.toMap(),
            threadLastReadDates.toMap(),
            threadsLoadedAllPreviousMessages.toSet(),
            userReactions.toMap()
        )
    }

    /**
     * Returns true only when a page request was started. With no cached messages it loads the
     * newest page; otherwise it pages backwards from the oldest cached message's date.
     */
    @JvmStatic
    @Synchronized
    fun getMoreMessages(threadId: ThreadId): Boolean {
        Logger.debug("getMoreMessages threadId: $threadId")
        if (!currentUserThreadIds.contains(threadId)) return false

        val orderedMessages = threadMessages.getOrDefault(threadId, emptyMap()).values.sortedByDescending { it.creationDate }

        // the cache is full, so no older messages are paged in
        if (orderedMessages.size >= 300) {
            threadsLoadedAllPreviousMessages.add(threadId)
        }

        // Messages are sorted newest first, so the last one is the oldest cached; e.g. messages
        // dated 10:00, 09:30 and 09:00 give 09:00 as the paging point.
        val oldestMessage = orderedMessages.lastOrNull()

        return if (oldestMessage == null) {
            getFirstPageOfMessages(threadId)
        } else {
            getNextPageOfMessages(threadId, oldestMessage.dateValue)
        }
    }

    /**
     * Queries up to 20 messages with date at or before the given value. endAt is inclusive, so the
     * oldest cached message comes back too, and addThreadMessage skips it when it is unchanged.
     */
    @Synchronized
    private fun getNextPageOfMessages(threadId: ThreadId, lastMessageDate: Long?): Boolean {
        // A null date or a request already running for this thread gives false without a query.
        if (threadsLoadedAllMessages.contains(threadId) || lastMessageDate == null) {
            return false
        }

        if (threadsLoadedAllPreviousMessages.contains(threadId)) return false

        Logger.debug("getNextPageOfMessages threadId: $threadId, lastMessageDate: $lastMessageDate")
        val dataRef = getDatabaseRef()
            .child("threads")
            .child(threadId.value)
            .child("messages")

        // The Maybe completes with no value when the query finds nothing, which is taken as having
        // reached the start of the thread.
        disposables.add(
                RxFirebaseDatabase.observeSingleValueEvent(dataRef.orderByChild("date")
                    .endAt(lastMessageDate.toDouble())
                    .limitToLast(20))
                    .observeOn(Schedulers.from(executor))
                    .subscribeOn(Schedulers.from(executor))
                    .doOnSubscribe {
                        // marks the thread as loading until the request ends
                        threadsLoadedAllMessages.add(threadId)
                    }.doFinally {
                        threadsLoadedAllMessages.remove(threadId)
                    }.subscribeBy(
                onError = { throwable ->
                    Logger.error(throwable, "getNextPageOfMessages $threadId onError")
                },
                onComplete = {
                    Logger.debug("getNextPageOfMessages onComplete - no data returned")
                    threadsLoadedAllPreviousMessages.add(threadId) // Mark as all loaded
                    eventBus.onThreadMessagesChanged(threadId, getCurrentUserState()) // Notify observers
                },
                onSuccess = { ds: DataSnapshot ->
                    Logger.debug("getNextPageOfMessages for threadId: $threadId success")
                    if (ds.childrenCount < 20) {
                        // Fewer than 20 children means the page did not fill, e.g. 12 results
                        // means no older messages remain, so further paging is switched off before
                        // the messages are merged.
                        Logger.debug("getNextPageOfMessages for threadId: $threadId - loaded all previous messages")
                        threadsLoadedAllPreviousMessages.add(threadId)
                        eventBus.onThreadMessagesChanged(threadId, getCurrentUserState())
                    }
                    ds.children
                        .mapNotNull { ThreadMessage.fromSnapshot(it) }
                        .forEach { threadMessage ->
                            addThreadMessage(threadMessage)
                        }
                })
        )

        // True means only that the request was started; its results arrive later through
        // addThreadMessage events.
        return true
    }

    /**
     * Any entry in userMetaListeners, even a disposed one, counts as already tried; entries leave
     * the map only on listener error, removeUserMeta or disposeListeners.
     */
    @JvmStatic
    @Synchronized
    fun reloadUser(threadId: ThreadId, userId: UserId) {
        if (userMetaListeners.containsKey(userId)) {
            Logger.debug("already tried to reload user: $userId")
            return
        }
        Logger.debug("reloadUser threadId: $threadId, userId: $userId")
        // Registers the user as a member of the thread and starts the meta listener, so the user's
        // display data arrives later as a UserMeta event.
        addThreadUser(threadId, userId, true)
    }

    /**
     * The new subscriber is handed the current snapshot together with the subscription.
     */
    @JvmStatic
    fun subscribeEvents(subscriber: ChatEventSubscriber) {
        eventBus.subscribe(subscriber, getCurrentUserState())
    }

    @JvmStatic
    fun unsubscribeEvents(subscriber: ChatEventSubscriber) {
        eventBus.unsubscribe(subscriber)
    }

    /**
     * One-shot read of thread_reactions/<thread>/messages/<message>/reactions parsed by
     * Reaction.parseReactions; when nothing is stored there the empty Maybe becomes a
     * NoSuchElementException through toSingle.
     */
    fun getThreadReactions(threadId: ThreadId, messageId: MessageId): Single<Map<ReactionType, List<Reaction>>> {
        return RxFirebaseDatabase.observeSingleValueEvent(
            getDatabaseRef()
                .child("thread_reactions")
                .child(threadId.value)
                .child("messages")
                .child(messageId.value)
                .child("reactions")
        )
            .map { snapShot -> Reaction.parseReactions(snapShot) }
            .toSingle()
    }

    /**
     * Writes false to users/<id>/online; skipped when there is no chat user or no FirebaseAuth
     * user, since the write cannot be made without sign-in.
     */
    @JvmStatic
    fun setCurrentUserOffline() {
        val currentUserId = currentUser
        if (currentUserId != null && FirebaseAuth.getInstance().currentUser != null) {
            Logger.debug("setCurrentUserOffline")
            getDatabaseRef()
                .child("users")
                .child(currentUserId.value)
                .child("online")
                .setValue(false)
        } else {
            Logger.warn("setCurrentUserOnline - not setting user offline as they are not authenticated yet.")
        }
    }

    /**
     * Clears any queued onDisconnect writes for this node, queues false to be written by the
     * server when the connection drops, then writes true now, so the flag falls back to false even
     * if the app dies without logging out.
     */
    @JvmStatic
    fun setCurrentUserOnline() {
        val currentUserId = currentUser
        if (currentUserId != null && FirebaseAuth.getInstance().currentUser != null) {
            Logger.debug("setCurrentUserOnline")

            getDatabaseRef()
                .child("users")
                .child(currentUserId.value)
                .child("online")
                .apply {
                    onDisconnect().cancel()
                    onDisconnect().setValue(false)
                    setValue(true)
                }
        } else {
            Logger.warn("setCurrentUserOnline - not setting user online as they are not authenticated yet.")
        }
    }

    /**
     * Only a shut-down pool is replaced; a live pool is kept, so repeated initialize calls do not
     * leak threads.
     */
    private fun setupThreadPool() {
        if (executor.isShutdown || executor.isTerminated) {
            val nThreads: Int = Runtime.getRuntime().availableProcessors() + 1
            executor = Executors.newFixedThreadPool(nThreads)
            Logger.debug("setupThreadPool with size: $nThreads")
        }
    }

    /**
     * shutdown lets queued tasks finish but accepts no new ones; setupThreadPool builds a new pool
     * on the next sign-in.
     */
    private fun shutdownThreadPool() {
        if (!executor.isShutdown) executor.shutdown()
    }

    /**
     * Disposes every subscription the repository holds, both the composite and each keyed map, and
     * empties the maps so the add methods will create fresh listeners afterwards.
     */
    private fun disposeListeners() {
        disposables.clear()

        currentUserThreadsListener?.dispose()
        currentUserThreadsListener = null
        currentUserLastReadListener?.dispose()
        currentUserLastReadListener = null
        threadLastReadDateListener?.dispose()
        threadLastReadDateListener = null

        userMetaListeners.values.forEach { disposable -> disposable.dispose() }
        userMetaListeners.clear()
        threadDetailListeners.values.forEach { disposable -> disposable.dispose() }
        threadDetailListeners.clear()
        threadUserListeners.values.forEach { disposable -> disposable.dispose() }
        threadUserListeners.clear()
        threadMessageListeners.values.forEach { disposable -> disposable.dispose() }
        threadMessageListeners.clear()
        messageChangeListeners.values.forEach { disposable -> disposable.dispose() }
        messageChangeListeners.clear()

        userReactionListeners.values.forEach { disposable -> disposable.dispose() }
        userReactionListeners.clear()
    }

    /**
     * Empties every cache and guard set but leaves currentUser, currentUserReactionThreadId and
     * the event bus alone, since restart reuses them.
     */
    private fun clearCache() {
        userMetaMap.clear()
        currentUserThreadIds.clear()
        threadDetails.clear()
        threadToUsers.clear()
        userToThreads.clear()
        threadMessages.clear()
        newestThreadMessages.clear()
        threadLastReadDates.clear()
        threadsLoadedAllPreviousMessages.clear()
        threadsLoadedAllMessages.clear()
        userReactions.clear()
        inFlightReactionKeys.clear()
    }

    /**
     * Replaces, rather than merges, the reaction set stored for the message, creating the thread's
     * map on first use, then publishes the new state.
     */
    fun updateCurrentUserReactions(threadId: ThreadId, messageId: MessageId, reactions: Set<ReactionType>) {
        Logger.debug("updateCurrentUserReactions - threadId: $threadId messageId: $messageId, reactions: $reactions")
        userReactions
            .getOrPut(threadId) { ConcurrentHashMap() }
            .let { userReactionsByThreadId ->
                userReactionsByThreadId[messageId] = reactions
            }
        eventBus.onUserReactionsChanged(threadId, getCurrentUserState())
    }

    /**
     * Subtracts the given reactions from the cached set; a message with no entry ends up with an
     * empty set instead of no entry.
     */
    private fun removeUserReaction(threadId: ThreadId, messageId: MessageId, reactions: Set<ReactionType>) {
        Logger.debug("removeUserReaction - threadId: $threadId messageId: $messageId, reactions: $reactions")
        userReactions
            .getOrPut(threadId) { ConcurrentHashMap() }
            .let { userReactionsByThreadId ->
                userReactionsByThreadId[messageId] = (userReactionsByThreadId[messageId] ?: emptySet()) - reactions
            }
        eventBus.onUserReactionsChanged(threadId, getCurrentUserState())
    }

    fun getCurrentUserId(): UserId? {
        return currentUser
    }

    /**
     * Writes the server timestamp to last_read/<user>/<thread> only when the newest cached message
     * is newer than the stored read date, or none is stored. The value is not cached here; it
     * comes back through the last-read listener into threadLastReadDates.
     */
    fun updateThreadLastReadDate(threadId: ThreadId) {
        currentUser?.let { currentUserId ->
            val lastReadDate = threadLastReadDates[threadId]
            val newestMessage = newestThreadMessages[threadId]

            if (newestMessage == null) {
                Logger.debug("updateThreadLastReadDate - no message present in this thread. aborting")
                return
            }
            // E.g. last read 10:00 with newest message 10:05 writes; last read 10:05 with newest
            // 10:05 does nothing, as isBefore is strict.
            if (lastReadDate == null || lastReadDate.isBefore(newestMessage.creationDate)) {
                Logger.debug("updateThreadLastReadDate - there is an unread message. Thread last read date: $lastReadDate, most recent message creation: ${newestMessage.creationDate}")

                threadLastReadDateListener?.dispose()

                threadLastReadDateListener =
                    RxFirebaseDatabase.setValue(
                        getDatabaseRef().child("last_read").child(currentUserId.value).child(threadId.value),
                        ServerValue.TIMESTAMP
                    )
                        .observeOn(Schedulers.from(executor))
                        .subscribeOn(Schedulers.from(executor)).subscribeBy(
                    onError = { throwable ->
                        Logger.error(throwable, "updateThreadLastReadDate error")
                    },
                    onComplete = {
                        Logger.debug("updateThreadLastReadDate success: $threadId")
                    }
                )
            }
        }
    }

    /**
     * Acts only on a change of the archived flag against the cached detail: archiving drops the
     * thread from the user's list, and unarchiving adds it back with its listeners. A detail seen
     * for the first time changes nothing here.
     */
    fun updateThreadDetail(threadDetail: ThreadDetail) {
        val threadDetailFromRepository = threadDetails[threadDetail.threadId]
        if (threadDetailFromRepository != null && threadDetailFromRepository.isArchived != threadDetail.isArchived) {
            if (threadDetail.isArchived) {
                Logger.debug("archive thread - threadId: ${threadDetail.threadId}")
                archiveCurrentUserThread(threadDetail.threadId)
            } else {
                Logger.debug("unarchive thread - threadId: ${threadDetail.threadId}")
                addCurrentUserThread(threadDetail.threadId)
            }
        }
    }

    /**
     * Deletes the cached message on the server and emits it on success. Only TextMessage and
     * ImageMessage carry a deleteReference; other types and ids not in the cache fail without
     * touching the database. The update is applied at the database root through
     * MessageUpdates.deleteMessage.
     */
    fun getThreadMessage(threadId: ThreadId, messageId: MessageId): Single<ThreadMessage> {
        return threadMessages[threadId]
            ?.get(messageId)
            ?.let { message ->
                if (message !is TextMessage && message !is ImageMessage) {
                    return@let Single.error<ThreadMessage>(Throwable("Cannot Delete Message of Type ${MessageType.Companion}"))
                }
                val deleteReference = if (message is TextMessage) {
                    message.deleteReference
                } else if (message is ImageMessage) {
                    message.deleteReference
                } else {
                    throw IllegalStateException("Cannot Delete Unsupported Message Type")
                }
                RxFirebaseDatabase.updateChildren(
                    getDatabaseRef(),
                    MessageUpdates.deleteMessage(threadId, messageId, deleteReference)
                ).andThen(Single.just<ThreadMessage>(message))
            } ?: Single.error(Throwable("Cannot find message to delete - threadId: $threadId messageId: $messageId"))
    }

    /**
     * Wraps a Firebase setValue Task as a Completable; the priority defaults to the server
     * timestamp placeholder, so the stored node is ordered by server write time.
     */
    private fun createSetValueRequest(
        dbRef: DatabaseReference,
        value: Any,
        priority: Any = ServerValue.TIMESTAMP
    ): Completable {
        return Completable.create { emitter ->
            dbRef.setValue(value, priority)
                .addOnSuccessListener {
                    emitter.onComplete()
                }
                .addOnFailureListener { exception ->
                    if (!emitter.isDisposed()) {
                        emitter.onError(exception)
                    }
                }
        }
    }

    /**
     * Loads the newest 20 messages by date. Returns false while a request for the thread is
     * running or when hasFirstPage already holds, so a thread is fetched once until a trim or a
     * clear removes the cache.
     */
    @Synchronized
    private fun getFirstPageOfMessages(threadId: ThreadId): Boolean {
        if (threadsLoadedAllMessages.contains(threadId)) return false

        if (hasFirstPage(threadId)) {
            Logger.info("getFirstPageOfMessages - already has the first page of messages")
            return false
        }
        Logger.debug("getFirstPageOfMessages threadId: $threadId")
        disposables.add(
                RxFirebaseDatabase.observeSingleValueEvent(
                    getDatabaseRef().child("threads").child(threadId.value).child("messages").orderByChild("date").limitToLast(20)
                )
                    .observeOn(Schedulers.from(executor))
                    .subscribeOn(Schedulers.from(executor))
                    .doOnSubscribe {
                        // marks the thread as loading until the request ends
                        threadsLoadedAllMessages.add(threadId)
                    }
                    .doFinally {
                        threadsLoadedAllMessages.remove(threadId)
                    }.subscribeBy(
                onError = { throwable ->
                    Logger.error(throwable, "getFirstPageOfMessages $threadId onError")
                },
                onComplete = {
                    Logger.debug("getFirstPageOfMessages onComplete - no data returned")
                    threadsLoadedAllPreviousMessages.add(threadId) // Mark as all loaded
                    eventBus.onThreadMessagesChanged(threadId, getCurrentUserState()) // Notify observers
                },
                onSuccess = { ds: DataSnapshot ->
                    Logger.debug("getFirstPageOfMessages for threadId: $threadId success")
                    if (ds.childrenCount < 20) {
                        Logger.debug("getFirstPageOfMessages for threadId: $threadId - loaded all previous messages")
                        threadsLoadedAllPreviousMessages.add(threadId)
                        eventBus.onThreadMessagesChanged(threadId, getCurrentUserState())
                    }
                    ds.children
                        .mapNotNull { ThreadMessage.fromSnapshot(it) }
                        .forEach { threadMessage ->
                            addThreadMessage(threadMessage)
                        }
                })
        )
        return true
    }

    /**
     * Resolved from ChatConfig's database URL on every call, so it follows whatever URL ChatConfig
     * returns at that moment.
     */
    private fun getDatabaseRef(): DatabaseReference {
        return FirebaseDatabase.getInstance().getReferenceFromUrl(ChatConfig.getDatabaseUrl())
    }

    /**
     * Returns a failing Completable instead of throwing. Needs a current user, a non-empty message and
     * that user's cached meta, so sending fails until addUserMetaListener has delivered it.
     */
    @JvmStatic
    fun getSendMessageRequest(threadId: ThreadId, message: String?): Completable {
        val currentUserId = currentUser
        return if (currentUserId == null) {
            AppLogger.logError("Chat - Attempting to send message with invalid current user id in threadId: $threadId")
            Completable.error(
                IllegalArgumentException("invalid current user id threadId: $threadId, message: $message")
            )
        } else {
            val currentUserMeta = userMetaMap[currentUserId]
            if (!message.isNullOrEmpty() && currentUserMeta != null) {
                val update = ThreadMessage.createTextMessageUpdate(
                    currentUserMeta.userId,
                    currentUserMeta.displayName,
                    currentUserMeta.colorIndex,
                    currentUserMeta.avatarUrl,
                    message
                )

                // createTextMessageUpdate may yield null or empty; that is reported as a failed
                // Completable.
                if (update.isNullOrEmpty()) {
                    Completable.error(Throwable("message is empty or not valid"))
                } else {
                    Logger.debug("getSendMessageRequest threadId: $threadId, message: $message")
                    // push makes a new child key on the client, and Firebase push keys sort by
                    // creation time.
                    createSetValueRequest(
                        getDatabaseRef()
                            .child("threads")
                            .child(threadId.value)
                            .child("messages")
                            .push(),
                        update
                    )
                }
            } else {
                Completable.error(
                    IllegalArgumentException("invalid message state threadId: $threadId, message: $message, currentUserMeta: $currentUserMeta")
                )
            }
        }
    }

    /**
     * Same preconditions as getSendMessageRequest plus an upload operation. The message key is
     * made before the upload, but nothing is written until ImageMessageUpload emits its payload; a
     * failed upload fails the Completable and leaves the thread unchanged.
     */
    @JvmStatic
    fun getSendImageMessageRequest(threadId: ThreadId, imageFilePath: String?): Completable {
        val currentUserId = currentUser
        return if (currentUserId == null) {
            AppLogger.logError("Chat - Attempting to send image message with invalid current user id in threadId: $threadId")
            Completable.error(
                IllegalArgumentException("invalid current user id threadId: $threadId, imageFilePath: $imageFilePath")
            )
        } else {
            val currentUserMeta = userMetaMap[currentUserId]
            val uploadMediaOperation = uploadMediaOperation
            if (!imageFilePath.isNullOrEmpty() && currentUserMeta != null && uploadMediaOperation != null) {
                Logger.debug("getSendImageMessageRequest threadId: $threadId, imageFilePath: $imageFilePath")
                val reference = getDatabaseRef()
                    .child("threads")
                    .child(threadId.value)
                    .child("messages")
                reference
                    .push()
                    .let { messageRef ->
                        ImageMessageUpload(imageFilePath, uploadMediaOperation)
                            .upload()
                            .flatMapCompletable { imageMessagePayload: String ->
                                val update = ThreadMessage.createImageMessageUpdate(
                                    currentUserMeta.userId,
                                    currentUserMeta.colorIndex,
                                    currentUserMeta.displayName,
                                    currentUserMeta.avatarUrl,
                                    imageMessagePayload
                                )
                                if (update.isNullOrEmpty()) {
                                    Completable.error(Throwable("message is empty or not valid"))
                                } else {
                                    createSetValueRequest(messageRef, update)
                                }
                            }
                    }
            } else {
                Completable.error(
                    IllegalArgumentException("invalid message state threadId: $threadId, imageFilePath: $imageFilePath, currentUserMeta: $currentUserMeta, uploadMediaOperation: $uploadMediaOperation")
                )
            }
        }
    }

    /**
     * True when more than 20 messages are cached or the thread is known to have no older ones.
     * E.g. 21 cached gives true; exactly 20 without the flag gives false, so
     * getFirstPageOfMessages fetches again.
     */
    fun hasFirstPage(threadId: ThreadId): Boolean {
        val messages = threadMessages[threadId]
        return messages != null && (messages.size > 20 || threadsLoadedAllPreviousMessages.contains(threadId))
    }

    /**
     * Joins thread id, reaction unicode and message id with no separator, so one key covers a
     * single reaction on a single message.
     */
    private fun buildReactionKey(threadId: ThreadId, messageId: MessageId, reactionType: ReactionType): String {
        return "${threadId.value}${reactionType.unicode}${messageId.value}"
    }

    /**
     * Listens to the client's .info/connected flag. The first true only marks the connection; any
     * later true calls restart. restart clears this flag first, so the monitor created again by
     * addCurrentUser treats its first true as a fresh connection and does not loop.
     */
    private fun monitorConnection() {
        disposables.add(
                RxFirebaseDatabase.observeValueEvent(FirebaseDatabase.getInstance().getReference(".info/connected"), BackpressureStrategy.BUFFER)
                    .observeOn(Schedulers.from(executor))
                    .subscribeOn(Schedulers.from(executor)).subscribeBy(
                onError = { throwable ->
                    Logger.error(throwable, "monitorConnection error")
                },
                onNext = { snapshot: DataSnapshot ->
                    snapshot.getValue(Boolean::class.java).apply {
                        if (this == true) {
                            Logger.debug("monitorConnection - firebase connected")
                            if (!isFirebaseConnected.get()) {
                                isFirebaseConnected.set(true)
                                Logger.debug("monitorConnection - first connection")
                            } else {
                                Logger.debug("monitorConnection - reconnected. Reloading chat state")
                                restart()
                            }
                        } else {
                            Logger.debug("monitorConnection - firebase not connected")
                        }
                    }
                })
        )
    }

    /**
     * Does nothing without a current user or when not marked connected. Otherwise it tears
     * everything down and rebuilds through addCurrentUser with forceRestart, so every listener
     * sends its current server data again into an empty cache.
     */
    private fun restart() {
        Logger.debug("restart")
        val currentUserId = currentUser ?: return
        if (isFirebaseConnected.get()) {
            isFirebaseConnected.set(false)
            setCurrentUserOffline()
            disposeListeners()
            clearCache()
            addCurrentUser(currentUserId, true)
        }
    }

    /**
     * Added and changed entries both overwrite the stored date, and a removed entry clears it;
     * snapshots that ThreadLastReadDate cannot parse are ignored.
     */
    private fun handleLastReadChild(event: RxFirebaseChildEvent<DataSnapshot>) {
        ThreadLastReadDate.fromSnapshot(event.value)?.let { lastRead ->
            Logger.debug("addCurrentUserThreadsLastReadDateListener: ${event.eventType} - $lastRead")
            when (event.eventType) {
                RxFirebaseChildEvent.EventType.ADDED, RxFirebaseChildEvent.EventType.CHANGED -> {
                    addLastReadDate(lastRead)
                }

                RxFirebaseChildEvent.EventType.REMOVED -> {
                    removeThreadLastReadDate(lastRead.threadId)
                }

                else -> {}
            }
        }
    }

    /**
     * Keeps the max newest messages by creationDate and removes the rest, with their change
     * listeners. E.g. 305 cached with max 300: sorted newest first, indexes 300 to 304, the five
     * oldest, are removed. A negative max or an unknown thread does nothing.
     */
    fun trimMessages(threadId: ThreadId, max: Int) {
        if (max < 0) return
        val messagesForThread = threadMessages[threadId] ?: return
        if (messagesForThread.size > max) {
            val messages = threadMessages.getOrDefault(threadId, emptyMap()).values.sortedByDescending { it.creationDate }
            val remove = messages.subList(max, messages.size)
            remove.forEach { message ->
                removeThreadMessage(message)
            }
            // After a trim older messages exist beyond the cache again, so the flag is dropped and
            // paging can fetch them.
            threadsLoadedAllPreviousMessages.remove(threadId)
        }
    }

    // Keeps only the 300 newest cached messages of the thread
    private fun trimMessagesTo300(threadId: ThreadId) {
        trimMessages(threadId, max = 300)
    }

    // Keeps only the 20 newest cached messages of the thread
    fun trimMessagesTo20(threadId: ThreadId) {
        trimMessages(threadId, max = 20)
    }

    /**
     * Updates to a message come in as whole snapshots; ones that ThreadMessage.fromSnapshot cannot
     * parse are dropped, and the rest go through addThreadMessage, which ignores unchanged copies.
     */
    private fun handleMessageChangeSnapshot(snapshot: DataSnapshot) {
        val changedThreadMessage = ThreadMessage.fromSnapshot(snapshot)
        Logger.debug("addMessageChangeListener success: $changedThreadMessage")
        changedThreadMessage?.let { addThreadMessage(it) }
    }

    /**
     * The child key is the message id, and the keys of its reactions map are the reaction values;
     * keys that ReactionType.fromValue does not know are left out. A missing or non-map value
     * gives an empty set.
     */
    private fun handleUserReactionSnapshot(
        threadId: ThreadId,
        event: RxFirebaseChildEvent<DataSnapshot>
    ) {
        val messageId = MessageId(event.key)
        val value = event.value.value as? Map<*, *>
        val reactionsMap = value?.get("reactions") as? Map<*, *>
        val reactions = reactionsMap?.keys?.mapNotNull { reactionString ->
            ReactionType.fromValue(reactionString as String)
        }?.toSet() ?: emptySet()

        when (event.eventType) {
            RxFirebaseChildEvent.EventType.ADDED, RxFirebaseChildEvent.EventType.CHANGED -> {
                // handle adding the reaction as well as changing if needed
                updateCurrentUserReactions(threadId, messageId, reactions)
            }

            RxFirebaseChildEvent.EventType.REMOVED -> {
                // only need to remove, not update
                removeUserReaction(threadId, messageId, reactions)
            }

            else -> {}
        }
    }

    /**
     * Stops the listener and resets the thread's cached reactions to an empty map, which stays in
     * the state as an empty entry.
     */
    fun removeCurrentUserReactionListener(threadId: ThreadId) {
        Logger.debug("removeCurrentUserReactionListener $threadId")
        userReactionListeners[threadId]?.dispose()
        userReactionListeners.remove(threadId)

        // even if the listener is removed, we don't want to reconnect it on restart
        if (currentUserReactionThreadId == threadId) currentUserReactionThreadId = null

        // delete the reactions cache
        userReactions[threadId] = ConcurrentHashMap()
        eventBus.onUserReactionsChanged(threadId, getCurrentUserState())
    }

    /**
     * Removal takes everything the thread owns: its id, its detail listener with its members, its
     * messages and its reaction listener.
     */
    private fun removeCurrentUserThread(threadId: ThreadId) {
        Logger.debug("removeCurrentUserThread threadId: $threadId")
        currentUserThreadIds.remove(threadId)
        removeThreadDetail(threadId)
        removeThreadMessages(threadId)
        removeCurrentUserReactionListener(threadId)
        eventBus.onCurrentUserThreadChanged(threadId, getCurrentUserState(), ThreadChangeType.REMOVED)
    }

    /**
     * Unlike removal, the thread detail and its listener stay, so a later detail with isArchived
     * false lets updateThreadDetail add the thread back.
     */
    private fun archiveCurrentUserThread(threadId: ThreadId) {
        Logger.debug("archiveCurrentUserThread threadId: $threadId")
        currentUserThreadIds.remove(threadId)
        removeThreadMessages(threadId)
        removeCurrentUserReactionListener(threadId)
        eventBus.onCurrentUserThreadChanged(threadId, getCurrentUserState(), ThreadChangeType.ARCHIVED)
    }

    private fun removeMessageChangeListener(messageId: MessageId) {
        Logger.debug("removeMessageChangeListener $messageId")
        messageChangeListeners[messageId]?.dispose()
        messageChangeListeners.remove(messageId)
    }

    /**
     * Runs only when no user is set or a restart forces it. The listeners are added in order so
     * presence, meta and the thread list start together; the reaction listener is re-created only
     * for the thread recorded before the restart.
     */
    fun addCurrentUser(userId: UserId, forceRestart: Boolean) {
        if (currentUser == null || forceRestart) {
            Logger.debug("addingCurrentUser userId: $userId, forceRestart: $forceRestart")
            currentUser = userId
            monitorConnection()
            setCurrentUserOnline()
            addUserMetaListener(userId)
            addUserThreadListener(userId)
            addCurrentUserThreadsLastReadDateListener()
            currentUserReactionThreadId?.let { threadId ->
                Logger.debug("addCurrentUser - re-connecting user reaction listener for $threadId")
                addCurrentUserReactionListener(threadId)
            }
        }
    }

    /**
     * Needs the current user's cached meta. The key is taken on subscribe and released on error or
     * completion, so while one remove for a reaction runs, another add or remove of the same
     * reaction fails at once.
     */
    fun removeCurrentUserReactionFor(
        threadId: ThreadId,
        messageId: MessageId,
        reactionType: ReactionType
    ): Completable {
        return currentUser?.let { userMetaMap[it] }?.let { currentUserMeta ->
            val reactionKey = buildReactionKey(threadId, messageId, reactionType)
            if (inFlightReactionKeys.contains(reactionKey)) {
                return@let Completable.error(
                    IllegalStateException("cannot remove reaction $reactionType for threadId: $threadId messageId: $messageId - another request is already in flight")
                )
            }

            RxFirebaseDatabase.updateChildren(
                getDatabaseRef(),
                ReactionUpdates.removeReaction(
                    threadId = threadId,
                    messageId = messageId,
                    reactionType = reactionType,
                    userMeta = currentUserMeta
                )
            ).doOnSubscribe {
                inFlightReactionKeys.add(reactionKey)
            }.doOnError {
                // Both doOnError and doOnComplete remove the key, so the guard is released on either path.
                inFlightReactionKeys.remove(reactionKey)
            }.doOnComplete {
                inFlightReactionKeys.remove(reactionKey)
            }
        } ?: Completable.error(
            IllegalArgumentException("cannot remove reaction $reactionType for threadId: $threadId messageId: $messageId - current user is invalid")
        )
    }

    /**
     * Ordered by key and limited to the last 300 entries, matching the 300-message cache cap. On
     * error the listener is removed, which also forgets the recorded thread and empties its cached
     * reactions.
     */
    fun addCurrentUserReactionListener(threadId: ThreadId) {
        val currentUserId = currentUser ?: return

        if (userReactionListeners[threadId] != null && !userReactionListeners[threadId]?.isDisposed()!!) {
            Logger.debug("addCurrentUserReactionListener already exists")
            return
        }

        currentUserReactionThreadId = threadId

        userReactionListeners[threadId] =
            RxFirebaseDatabase.observeChildEvent(
                getDatabaseRef().child("user_reactions")
                    .child(currentUserId.value)
                    .child("threads")
                    .child(threadId.value)
                    .child("messages").orderByKey()
                    .limitToLast(300),
                BackpressureStrategy.BUFFER
            )
                .observeOn(Schedulers.from(executor))
                .subscribeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addCurrentUserReactionsListener $threadId onError")
                removeCurrentUserReactionListener(threadId)
            },
            onNext = { ds ->
                handleUserReactionSnapshot(threadId, ds)
            })
    }

    /**
     * Adding the id first lets getMoreMessages accept the thread as soon as the event goes out;
     * detail and newest-message listeners then fill in the rest.
     */
    private fun addCurrentUserThread(threadId: ThreadId) {
        Logger.debug("addCurrentUserThread threadId: $threadId")
        currentUserThreadIds.add(threadId)
        addThreadDetailListeners(threadId)
        addThreadMessageListener(threadId)
        eventBus.onCurrentUserThreadChanged(threadId, getCurrentUserState(), ThreadChangeType.ADDED)
    }

    /**
     * Only added and removed entries matter; a changed entry for a thread already in the list does
     * nothing.
     */
    private fun handleUserThreadChild(event: RxFirebaseChildEvent<DataSnapshot>) {
        UserThread.fromSnapshot(event.value)?.let { currentUserThread ->
            val threadId = currentUserThread.threadId
            Logger.debug("onUserThreadChildEvent eventType: ${event.eventType} threadID: $threadId")
            when (event.eventType) {
                RxFirebaseChildEvent.EventType.ADDED -> addCurrentUserThread(threadId)
                RxFirebaseChildEvent.EventType.REMOVED -> removeCurrentUserThread(threadId)
                else -> {}
            }
        }
    }

    /**
     * Synchronized with the check so two callers cannot both create the listener. On error it
     * disposes itself and clears the field, so the next addCurrentUser can listen again.
     */
    @Synchronized
    private fun addUserThreadListener(userId: UserId) {
        if (currentUserThreadsListener != null && !currentUserThreadsListener?.isDisposed()!!) {
            Logger.debug("addUserThreadListener already exists for current user - $userId")
            return
        }

        currentUserThreadsListener =
            RxFirebaseDatabase.observeChildEvent(
                getDatabaseRef().child("users").child(userId.value).child("threads"),
                BackpressureStrategy.BUFFER
            )
                .observeOn(Schedulers.from(executor))
                .subscribeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addUserThreadListener ${getCurrentUserId()} error")
                AppLogger.logWarningWithThrowable(
                    throwable = throwable,
                    message = "Chat - Failed to Retrieve User Threads",
                    metadata = mapOf(
                        "chat_user_id" to userId.value
                    )
                )
                currentUserThreadsListener?.dispose()
                currentUserThreadsListener = null
            },
            onNext = { ds ->
                handleUserThreadChild(ds)
            })
    }

    /**
     * Listens to every child of last_read/<user>, one per thread; returns early without a user or
     * when a live listener exists.
     */
    private fun addCurrentUserThreadsLastReadDateListener() {
        currentUser?.let { currentUserId ->
            if (currentUserLastReadListener != null && !currentUserLastReadListener?.isDisposed()!!) {
                Logger.debug("addCurrentUserThreadsLastReadDateListener already exists")
                return
            }

            currentUserLastReadListener =
                RxFirebaseDatabase.observeChildEvent(
                    getDatabaseRef().child("last_read").child(currentUserId.value),
                    BackpressureStrategy.BUFFER
                )
                    .observeOn(Schedulers.from(executor))
                    .subscribeOn(Schedulers.from(executor)).subscribeBy(
                onError = { throwable ->
                    Logger.error(throwable, "addCurrentUserThreadsLastReadDateListener error")
                    currentUserLastReadListener?.dispose()
                    currentUserLastReadListener = null
                },
                onNext = { ds ->
                    handleLastReadChild(ds)
                })
        }
    }

    /**
     * Also drops the thread's members, which removes the meta of users left in no other thread.
     */
    private fun removeThreadDetail(threadId: ThreadId) {
        Logger.debug("removeThreadDetail threadId: $threadId")
        threadDetailListeners[threadId]?.dispose()
        threadDetailListeners.remove(threadId)
        threadDetails.remove(threadId)
        removeThreadUsers(threadId) // delete cached threadToUsers if needed
        eventBus.onThreadDetailChanged(threadId, getCurrentUserState())
    }

    /**
     * Clears the thread's read date and publishes, so the thread counts as never read until a new
     * date arrives.
     */
    fun removeThreadLastReadDate(threadId: ThreadId) {
        Logger.debug("removeThreadLastReadDate threadId: $threadId")
        threadLastReadDates.remove(threadId)
        eventBus.onThreadLastReadDateChanged(threadId, getCurrentUserState())
    }

    // keeps the reference of the message and only updates value upon change
    @Synchronized
    private fun addMessageChangeListener(message: ThreadMessage) {
        // One value listener per message id; every later edit of the message on the server comes
        // back through handleMessageChangeSnapshot into the cache.
        val messageId = message.messageId
        val threadId = message.threadId
        if (messageChangeListeners[messageId] != null && !messageChangeListeners[messageId]?.isDisposed()!!) {
            Logger.debug("addMessageChangeListener already exists for: $messageId")
            return
        }
        messageChangeListeners[messageId] =
            RxFirebaseDatabase.observeValueEvent(
                getDatabaseRef().child("threads")
                    .child(threadId.value)
                    .child("messages").child(messageId.value),
                BackpressureStrategy.BUFFER
            )
                .observeOn(Schedulers.from(executor))
                .subscribeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addMessageChangeListener $messageId error")
                removeMessageChangeListener(messageId)
            },
            onNext = { snapshot ->
                handleMessageChangeSnapshot(snapshot)
            })
    }

    /**
     * If the removed message was the newest, the newest entry is dropped, not replaced by the next
     * older one; the next addThreadMessage for the thread sets it again.
     */
    private fun removeThreadMessage(threadMessage: ThreadMessage) {
        Logger.info("removeThreadMessage $threadMessage")
        threadMessages[threadMessage.threadId]?.let { messages ->
            val newestMessage = newestThreadMessages[threadMessage.threadId]
            if (newestMessage != null && newestMessage.messageId == threadMessage.messageId) {
                newestThreadMessages.remove(newestMessage.threadId)
            }
            messages.remove(threadMessage.messageId)
            removeMessageChangeListener(threadMessage.messageId)
            eventBus.onThreadMessagesChanged(
                threadMessage.threadId,
                getCurrentUserState()
            )
        }
    }

    // only listen for a single item
    @Synchronized
    fun addThreadMessageListener(threadId: ThreadId) {
        if (threadMessageListeners[threadId] != null && !threadMessageListeners[threadId]?.isDisposed()!!) {
            Logger.debug("addThreadMessageListener already exists for: $threadId")
            return
        }
        threadMessageListeners[threadId] =
            RxFirebaseDatabase.observeChildEvent(
                getDatabaseRef().child("threads").child(threadId.value).child("messages").orderByChild("date")
                    .limitToLast(1),
                BackpressureStrategy.BUFFER
            )
                .observeOn(Schedulers.from(executor))
                .subscribeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addThreadMessageListener $threadId onError")
                threadMessageListeners.remove(threadId)
            },
            onNext = { ds ->
                handleThreadMessageChild(ds)
            }
        )
    }

    /**
     * Only added children are stored; edits reach the cache through the per-message change
     * listeners instead.
     */
    private fun handleThreadMessageChild(ds: RxFirebaseChildEvent<DataSnapshot>) {
        ThreadMessage.fromSnapshot(ds.value)?.let { threadMessage ->
            Logger.debug("onThreadMessageChildEventListener eventType: ${ds.eventType} threadMessage: $threadMessage")
            when (ds.eventType) {
                RxFirebaseChildEvent.EventType.ADDED -> addThreadMessage(threadMessage)
                else -> {}
            }
        }
    }

    /**
     * The listener is stopped first so no new message arrives while the cache empties; the values
     * are copied to a list because removeThreadMessage changes the map during the loop.
     */
    private fun removeThreadMessages(threadId: ThreadId) {
        Logger.debug("removeThreadMessages threadId: $threadId")
        threadMessageListeners[threadId]?.dispose()
        threadMessageListeners.remove(threadId)
        threadMessages[threadId]?.let { messages ->
            messages.values.toList().forEach { message ->
                removeThreadMessage(message)
            }
        }
        newestThreadMessages.remove(threadId)
        threadsLoadedAllPreviousMessages.remove(threadId)
    }

    /**
     * Needs the current user's cached meta with a colorIndex. With isCurrentUserReaction the
     * timestamped update runs first and, if it fails, the plain update is tried; only this branch
     * takes the in-flight key, released on the final error or completion. Otherwise the plain
     * update runs with no key.
     */
    fun addUserReaction(
        threadId: ThreadId,
        messageId: MessageId,
        reactionType: ReactionType,
        isCurrentUserReaction: Boolean
    ): Completable {
        return currentUser?.let { userMetaMap[it] }
            ?.takeIf { currentUserMeta -> currentUserMeta.colorIndex != null }
            ?.let { currentUserMeta ->
                val reactionKey = buildReactionKey(threadId, messageId, reactionType)
                if (inFlightReactionKeys.contains(reactionKey)) {
                    return@let Completable.error(
                        IllegalStateException("cannot add reaction $reactionType for threadId: $threadId messageId: $messageId - another request is already in flight")
                    )
                }
                val update = ReactionUpdates.addReaction(
                    threadId = threadId,
                    messageId = messageId,
                    reactionType = reactionType,
                    userMeta = currentUserMeta
                )
                if (isCurrentUserReaction) {
                    val lastReadDateUpdate = ReactionUpdates.addReactionWithTimestamp(
                        threadId = threadId,
                        messageId = messageId,
                        reactionType = reactionType,
                        messageCreatorUserMeta = currentUserMeta
                    )

                    RxFirebaseDatabase.updateChildren(
                        getDatabaseRef(),
                        lastReadDateUpdate
                    ).doOnSubscribe {
                        inFlightReactionKeys.add(reactionKey)
                    }.onErrorResumeNext { throwable ->
                        Logger.warn(throwable, "Failed to add reaction with timestamp. Retrying without timestamp.")
                        RxFirebaseDatabase.updateChildren(
                            getDatabaseRef(),
                            update
                        )
                    }.doOnError {
                        inFlightReactionKeys.remove(reactionKey)
                    }.doOnComplete {
                        inFlightReactionKeys.remove(reactionKey)
                    }
                } else {
                    RxFirebaseDatabase.updateChildren(
                        getDatabaseRef(),
                        update
                    )
                }
            } ?: Completable.error(
            IllegalArgumentException("cannot add reaction $reactionType for threadId: $threadId messageId: $messageId- current user is invalid")
        )
    }

    /**
     * An equal message already cached is skipped, which stops loops from change listeners and the
     * duplicate that paging's inclusive endAt returns. Otherwise it is stored, the newest entry is
     * updated, a change listener is started and the thread is trimmed to 300 before the event.
     */
    private fun addThreadMessage(threadMessage: ThreadMessage) {
        Logger.debug("addThreadMessage $threadMessage")
        if (threadMessage == threadMessages.getOrDefault(
                threadMessage.threadId,
                emptyMap()
            )[threadMessage.messageId]
        ) {
            Logger.debug("addThreadMessage - skipping adding $threadMessage as it has not changed")
            return
        }
        threadMessages
            .getOrPut(threadMessage.threadId) { ConcurrentHashMap() }
            .let { messages ->
                messages[threadMessage.messageId] = threadMessage
            }
        // Replaced when the incoming message is newer or is the same message edited. E.g. newest
        // at 10:00: a paged one from 09:50 leaves it, an edit of the 10:00 message replaces it.
        newestThreadMessages[threadMessage.threadId]?.let { newestMessage ->
            if (newestMessage.creationDate
                    .isBefore(threadMessage.creationDate) || newestMessage.messageId == threadMessage.messageId
            ) {
                newestThreadMessages[threadMessage.threadId] = threadMessage
            }
        } ?: run {
            newestThreadMessages[threadMessage.threadId] = threadMessage
        }
        addMessageChangeListener(threadMessage)
        // trims the result before sending off to update
        trimMessagesTo300(threadMessage.threadId)
        eventBus.onThreadMessagesChanged(
            threadMessage.threadId, getCurrentUserState()
        )
    }

    /**
     * Adding a member twice keeps one set entry but still publishes an event; meta is requested
     * only when the caller asks for it.
     */
    private fun addThreadUser(
        threadId: ThreadId,
        userId: UserId,
        listenForUserMeta: Boolean
    ) {
        Logger.debug("addThreadUser threadId: $threadId, userId: $userId, listenForUserMeta: $listenForUserMeta")
        threadToUsers
            .getOrPut(threadId) { ConcurrentSkipListSet() }
            .add(userId)

        userToThreads
            .getOrPut(userId) { ConcurrentSkipListSet() }
            .add(threadId)

        if (listenForUserMeta) {
            addUserMetaListener(userId)
        }
        eventBus.onThreadUserChanged(threadId, userId, getCurrentUserState())
    }

    /**
     * Skipped for archived threads by addThreadDetail. The direct-message flag is read once from
     * the detail used to create the listener, so a later type change does not alter which members
     * get meta listeners.
     */
    @Synchronized
    private fun addThreadUserListeners(threadDetail: ThreadDetail) {
        val threadId = threadDetail.threadId
        if (threadUserListeners[threadId] != null && !threadUserListeners[threadId]?.isDisposed()!!) {
            Logger.debug("addThreadUserListeners already exists for: $threadId")
            return
        }
        val isDirectMessage = threadDetail.type == ThreadType.DIRECT
        threadUserListeners[threadId] =
            RxFirebaseDatabase.observeChildEvent(
                getDatabaseRef().child("threads").child(threadId.value).child("users"),
                BackpressureStrategy.BUFFER
            )
                .observeOn(Schedulers.from(executor))
                .subscribeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addThreadUserListener $threadId onError")
                threadUserListeners.remove(threadId)
            },
            onNext = { ds ->
                handleThreadUserChild(ds, isDirectMessage)
            }
        )
    }

    /**
     * In direct threads each member's meta is loaded as they are added; in others members are only
     * indexed and their meta is not loaded here.
     */
    private fun handleThreadUserChild(
        ds: RxFirebaseChildEvent<DataSnapshot>,
        isDirectMessage: Boolean
    ) {
        ThreadUser.fromSnapshot(ds.value)?.let { threadUser ->
            Logger.debug("onThreadUserChildEvent eventType: ${ds.eventType} threadUser: $threadUser")
            when (ds.eventType) {
                RxFirebaseChildEvent.EventType.ADDED -> addThreadUser(
                    threadId = threadUser.threadId,
                    userId = threadUser.userId,
                    listenForUserMeta = isDirectMessage
                )

                RxFirebaseChildEvent.EventType.REMOVED -> removeThreadUser(threadUser.threadId, threadUser.userId)
                else -> {}
            }
        }
    }

    /**
     * When the user is left in no thread the meta listener and cached meta go too; a user never
     * seen in userToThreads keeps whatever meta is cached.
     */
    private fun removeThreadUser(
        threadId: ThreadId,
        userId: UserId
    ) {
        Logger.debug("removeThreadUser threadId: $threadId, userId: $userId")
        threadToUsers[threadId]?.let { users ->
            users.remove(userId)
        }
        userToThreads[userId]?.let { threads ->
            threads.remove(threadId)
        }
        if (userToThreads[userId]?.isEmpty() == true) {
            removeUserMeta(userId)
        }
        eventBus.onThreadUserChanged(threadId, userId, getCurrentUserState())
    }

    /**
     * Iterates over a copy because removeThreadUser changes the same set.
     */
    private fun removeThreadUsers(threadId: ThreadId) {
        Logger.debug("removeThreadUsers threadId: $threadId")
        threadToUsers[threadId]?.let { userIds ->
            userIds.toList().forEach { userId ->
                removeThreadUser(threadId, userId)
            }
        }
    }

    /**
     * Every meta change on the server is cached and published with the threads the user belongs
     * to. On error the entry is removed, so reloadUser or a later add can try again.
     */
    @Synchronized
    private fun addUserMetaListener(userId: UserId) {
        if (userMetaListeners[userId] != null && !userMetaListeners[userId]?.isDisposed()!!) {
            Logger.debug("userMetaListener already exists for: $userId")
            return
        }
        userMetaListeners[userId] =
            RxFirebaseDatabase.observeValueEvent(
                getDatabaseRef().child("users").child(userId.value).child("meta"),
                BackpressureStrategy.BUFFER
            )
                .subscribeOn(Schedulers.from(executor))
                .observeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addUserMetaListener $userId error")
                val currentUserId = getCurrentUserId()
                AppLogger.logWarningWithThrowable(
                    throwable = throwable,
                    message = "Chat - Failed to Retrieve User Meta",
                    metadata = mapOf(
                        "chat_user_id" to userId.value,
                        "current_user_id" to currentUserId?.value
                    )
                )
                userMetaListeners.remove(userId)
            },
            onNext = { ds ->
                UserMeta.fromSnapshot(ds)?.let { userMeta ->
                    Logger.debug("addUserMetaListener $userId success: $userMeta")
                    addUserMeta(userMeta)
                }
            })
    }

    /**
     * The event carries the user's threads so subscribers can refresh only those; a user with no
     * known threads gets an empty set.
     */
    private fun addUserMeta(userMeta: UserMeta) {
        Logger.debug("addUserMeta: $userMeta")
        userMetaMap[userMeta.userId] = userMeta
        val userThreads = userToThreads[userMeta.userId] ?: emptySet()
        eventBus.onUserMetaChanged(userMeta.userId, userThreads, getCurrentUserState())
    }

    /**
     * The thread set sent is read after the last thread was removed from it, so it is usually
     * empty.
     */
    private fun removeUserMeta(userId: UserId) {
        Logger.debug("removeUserMeta userId: $userId")
        userMetaListeners[userId]?.dispose()
        userMetaListeners.remove(userId)
        userMetaMap.remove(userId)
        val userThreads = userToThreads[userId] ?: emptySet()
        eventBus.onUserMetaChanged(userId, userThreads, getCurrentUserState())
    }

    /**
     * Streams the thread's details node; each parsed update goes to addThreadDetail, and on error
     * the entry is removed so a later add can listen again.
     */
    @Synchronized
    private fun addThreadDetailListeners(threadId: ThreadId) {
        if (threadDetailListeners[threadId] != null && !threadDetailListeners[threadId]?.isDisposed()!!) {
            Logger.debug("threadDetailListeners already exists for: $threadId")
            return
        }
        threadDetailListeners[threadId] =
            RxFirebaseDatabase.observeValueEvent(
                getDatabaseRef().child("threads").child(threadId.value).child("details"),
                BackpressureStrategy.BUFFER
            )
                .observeOn(Schedulers.from(executor))
                .subscribeOn(Schedulers.from(executor)).subscribeBy(
            onError = { throwable ->
                Logger.error(throwable, "addThreadDetailListener $threadId error")
                val currentUserId = getCurrentUserId()
                AppLogger.logWarningWithThrowable(
                    throwable = throwable,
                    message = "Chat - Failed to Retrieve Thread Details",
                    metadata = mapOf(
                        "chat_user_id" to currentUserId?.value,
                        "thread_id" to threadId.value
                    )
                )
                threadDetailListeners.remove(threadId)
            },
            onNext = { ds ->
                ThreadDetail.fromSnapshot(ds)?.let { threadDetail ->
                    Logger.debug("addThreadDetailListeners $threadId success: $threadDetail")
                    addThreadDetail(threadDetail)
                }
            })
    }

    /**
     * updateThreadDetail must run before the cache is overwritten, since it compares the incoming
     * archived flag with the cached one; after the write the comparison would always find them
     * equal.
     */
    private fun addThreadDetail(threadDetail: ThreadDetail) {
        Logger.debug("addThreadDetail: $threadDetail")
        updateThreadDetail(threadDetail)
        threadDetails[threadDetail.threadId] = threadDetail
        if (!threadDetail.isArchived) {
            addThreadUserListeners(threadDetail)
        }
        eventBus.onThreadDetailChanged(threadDetail.threadId, getCurrentUserState())
    }

    /**
     * Overwrites any earlier date for the thread and publishes the new state.
     */
    private fun addLastReadDate(pair: ThreadLastReadDate) {
        threadLastReadDates[pair.threadId] = pair.lastReadDate
        eventBus.onThreadLastReadDateChanged(
            pair.threadId, getCurrentUserState()
        )
    }
}
