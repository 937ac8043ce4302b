/*
 * Keeps one chat thread's display data current by listening to chat state events and turning each
 * relevant state into a ChatThreadData for a listener. Callbacks that concern this thread push the
 * whole ChatState into a processor, and the Rx chain debounces bursts, maps the latest state on
 * the computation scheduler and delivers the result on the Android main thread. Mapping reads
 * thread details, user metadata, memberships and block preferences to build one view model per
 * message, then sorts them newest first and merges each with its older neighbour. release stops
 * the chain and drops the listener.
 */
package com.elmemex.chat.thread

import java.util.concurrent.TimeUnit
import unnamed.ChatEventListener
import unnamed.ChatImageMessage
import unnamed.ChatMessageItemViewModel
import unnamed.ChatMessageReaction
import unnamed.ChatRowData
import unnamed.ChatState
import unnamed.ChatSystemMessageItemViewModel
import unnamed.ChatTextMessage
import unnamed.ChatThreadChangeEvent
import unnamed.ChatThreadId
import unnamed.ChatType
import unnamed.ChatUserId
import unnamed.ChatUserJoinedMessage
import unnamed.ChatUserLeftMessage
import unnamed.ChatUserMeta
import unnamed.ImageSource
import unnamed.ImageSource2
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.Timed
import unnamed.UserPreferences
import unnamed.create
import unnamed.createBlockedUserMessage
import unnamed.createUnknownAuthorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import org.reactivestreams.Publisher
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import unnamed.RetryWithMaxAttempts

class ChatThreadDataManager(
    private val currentThreadId: ChatThreadId,
    private val userPrefs: UserPreferences
) : ChatEventListener {

    // -- Listener -- //

    interface ChatThreadListener {
        /**
         * Called during mapping, on the computation scheduler rather than the main thread, when a
         * sender is neither in the thread's user set nor in the stored user metadata.
         */
        fun onThreadUserChanged(threadId: ChatThreadId, userId: ChatUserId)
        /**
         * Called synchronously on the caller's thread when an ADDED change event arrives for this
         * thread, before the new state is queued.
         */
        fun onThreadAdded(threadId: ChatThreadId)
        /**
         * Delivered on the Android main thread with the debounced, mapped data.
         */
        fun onThreadDataLoaded(chatThreadData: ChatThreadData)
    }

    /**
     * Cleared by release; every call site checks it for null, so events after release reach
     * nobody.
     */
    var listener: ChatThreadListener? = null

    // -- Properties -- //

    private val eventRelay: PublishProcessor<ChatState> = PublishProcessor.create()

    /**
     * Created once in init and disposed in release. The chain keeps only the newest state under
     * backpressure, and the 150 ms debounce turns a burst, such as three states 50 ms apart, into
     * one mapping of the last state 150 ms after it arrives. Errors go through
     * RetryWithMaxAttempts(3) before reaching onError, which only logs.
     */
    private val subscription: Disposable

    // -- Lifecycle -- //

    init {
        // Debounce incoming chat state events and map them to the thread data for the listener
        subscription = eventRelay
            .onBackpressureLatest()
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .debounce(150, TimeUnit.MILLISECONDS)
            .flatMap(createChatDataMapper())
            .toObservable()
            .retryWhen(RetryWithMaxAttempts(3))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Logger.error(it, "ChatThreadDataManager eventSubscriber error")
                },
                onNext = {
                    Logger.info("ChatThreadDataManager eventSubscriber success: $it")
                    listener?.onThreadDataLoaded(it)
                }
            )
    }

    /**
     * Wraps mapChatData as an Rx Function so flatMap can call it for each debounced state.
     */
    private fun createChatDataMapper(): Function<ChatState, Publisher<ChatThreadData>> {
        return Function { chatData: ChatState ->
            mapChatData(chatData)
        }
    }

    /**
     * Returns a single-item Flowable. A state with no details for this thread yields empty data,
     * which buildListItems renders as a lone loading row.
     */
    private fun mapChatData(chatData: ChatState): Publisher<ChatThreadData> {
        val chatQuery = chatData.threadDetails[currentThreadId]
        return if (null == chatQuery) {
            Flowable.just(ChatThreadData.createEmpty(currentThreadId))
        } else {
            // Group types take the thread's own name, direct threads take the name from the user
            // metadata stored for the thread, which may be null, and UNKNOWN has no title.
            val title = when (chatQuery.type) {
                ChatType.GROUP -> chatQuery.name
                ChatType.CUSTOM_GROUP -> chatQuery.name
                ChatType.DIRECT -> {
                    chatData.getUserMetaDataForThread(currentThreadId)?.name
                }
                ChatType.UNKNOWN -> null
            }

            // Items are built first, then sorted and linked so each one can be merged with the
            // next older item.
            val threadMessages = buildThreadMessages(currentThreadId, chatData).let { linkNeighbours(it) }
            // Only thread ids present in this set count as fully loaded; any other id keeps the
            // loading row in the list.
            val isFinishedLoadingAllMessages = chatData.threadsLoadedAllPreviousMessages.contains(currentThreadId)

            Flowable.just(
                ChatThreadData(
                threadId = currentThreadId,
                threadTitle = title,
                threadType = chatQuery.type,
                messageItems = threadMessages,
                isFinishedLoadingAllMessages = isFinishedLoadingAllMessages
                )
            )
        }
    }

    // -- Messages -- //

    override fun onChatStateChanged(chatEventData: ChatState) {
        // Each whole-state change is queued whatever thread it touched; the debounce absorbs the
        // volume.
        eventRelay.onNext(chatEventData)
    }

    override fun onThreadUpdated(threadId: ChatThreadId, chatEventData: ChatState) {
        // This event does not change the thread data
    }

    override fun onUserThreadsChanged(
        userId: ChatUserId,
        userThreadIds: Set<ChatThreadId>,
        chatEventData: ChatState
    ) {
        // Membership changes matter only when this thread is among the user's threads.
        if (false == userThreadIds.contains(currentThreadId)) {
            return
        }
        eventRelay.onNext(chatEventData)
    }

    override fun onThreadChanged(threadId: ChatThreadId?, chatEventData: ChatState?) {
        // Events for other threads are dropped; a null threadId never matches, since
        // currentThreadId is non-null.
        if (currentThreadId != threadId) {
            return
        }
        eventRelay.onNext(chatEventData)
    }

    override fun onThreadChangeEvent(
        chatEventData: ChatState,
        threadId: ChatThreadId,
        threadChangeEvent: ChatThreadChangeEvent
    ) {
        if (currentThreadId != threadId) {
            return
        }

        // Only ADDED notifies the listener directly; every change type for this thread still
        // queues a re-map.
        if (threadChangeEvent == ChatThreadChangeEvent.ADDED) {
            listener?.onThreadAdded(currentThreadId)
        }

        eventRelay.onNext(chatEventData)
    }

    override fun onThreadUserChanged(
        threadId: ChatThreadId,
        userId: ChatUserId,
        chatEventData: ChatState
    ) {
        if (currentThreadId != threadId) {
            return
        }
        eventRelay.onNext(chatEventData)
    }

    override fun onThreadMessageChanged(threadId: ChatThreadId, chatEventData: ChatState) {
        if (currentThreadId != threadId) {
            return
        }
        eventRelay.onNext(chatEventData)
    }

    /**
     * Deletions are handled like any other change: the whole thread is rebuilt from the new state.
     */
    override fun onThreadMessageDeleted(threadId: ChatThreadId, chatEventData: ChatState) {
        if (currentThreadId != threadId) {
            return
        }
        eventRelay.onNext(chatEventData)
    }

    override fun listenerId(): String = "chat_thread_data_manager"

    /**
     * Builds the row for an image message. Branches are tried in order, so a blocked author wins
     * over every other case and an archived author over membership. A sender in the thread's user
     * set uses the author carried on the message; a sender outside it uses stored metadata when
     * present, or a placeholder plus a listener call when absent. Every branch that sets
     * isArchived passes false.
     */
    private fun buildSentMessageItem(
        threadId: ChatThreadId,
        message: ChatImageMessage,
        author: ChatUserMeta?,
        currentUserId: ChatUserId?,
        isUnknownAuthor: Boolean,
        reactions: Map<ChatRowData, ChatMessageReaction>,
        reactionSummaries: Set<ChatRowData>,
        isAuthorBlocked: Boolean
    ): ChatMessageItemViewModel {
        return if (isAuthorBlocked) {
            ChatMessageItemViewModel.createBlockedUserMessage(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.senderKey,
                authorUserId = message.author.nudgeUserId
            )
        } else if (author?.isArchived == true) {
            // Reached when stored metadata marks the author archived; this row gets no author name
            // or photo.
            ChatMessageItemViewModel.create(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.senderKey,
                authorUserId = message.author.nudgeUserId,
                text = message.payload,
                previewImage = ImageSource.RemoteImage.create(message.image.preview),
                originalImage = ImageSource.RemoteImage.create(message.image.original),
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = false
            )
        } else if (false == isUnknownAuthor) {
            // The sender is a thread member, so name, photo and ids come from the author on the
            // message; isEnter is true when the sender key equals the current user and false when
            // currentUserId is null.
            ChatMessageItemViewModel(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.author.userId,
                authorName = message.author.name,
                authorPhotoUrl = ImageSource2.create(message.author.photoUrl),
                authorUserId = message.author.nudgeUserId,
                isEnter = currentUserId == message.senderKey,
                text = message.payload,
                previewImage = ImageSource.RemoteImage.create(message.image.preview),
                originalImage = ImageSource.RemoteImage.create(message.image.original),
                isUnknownAuthor = false,
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = false
            )
        } else if (null == author) {

            // Make sure we're tracking this user
            listener?.onThreadUserChanged(threadId, message.senderKey)

            // Since we don't yet have any info on this user, we'll show a placeholder until we have more info.
            ChatMessageItemViewModel.createUnknownAuthorMessage(
                id = message.messageId,
                dateTime = message.timestamp,
                text = message.payload,
                previewImage = ImageSource.RemoteImage.create(message.image.preview),
                originalImage = ImageSource.RemoteImage.create(message.image.original),
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = false

                )
        } else {
            // The sender is outside the thread's user set but has stored metadata, so name and
            // photo come from that metadata, and isEnter compares the metadata's userId rather
            // than the sender key.
            ChatMessageItemViewModel(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.senderKey,
                authorName = author.name,
                authorPhotoUrl = ImageSource2.create(author.photoUrl),
                authorUserId = author.nudgeUserId,
                isEnter = currentUserId == author.userId,
                text = message.payload,
                previewImage = ImageSource.RemoteImage.create(message.image.preview),
                originalImage = ImageSource.RemoteImage.create(message.image.original),
                isUnknownAuthor = false,
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = false
            )
        }
    }

    /**
     * Text counterpart of buildSentMessageItem with the same branch order; it has no image fields
     * and passes the message's own isArchived flag instead of false.
     */
    private fun buildMessageItem(
        threadId: ChatThreadId,
        message: ChatTextMessage,
        author: ChatUserMeta?,
        currentUserId: ChatUserId?,
        isUnknownAuthor: Boolean,
        reactions: Map<ChatRowData, ChatMessageReaction>,
        reactionSummaries: Set<ChatRowData>,
        isArchived: Boolean,
        isAuthorBlocked: Boolean
    ): ChatMessageItemViewModel {
        return if (isAuthorBlocked) {
            ChatMessageItemViewModel.createBlockedUserMessage(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.senderKey,
                authorUserId = message.author.nudgeUserId
            )
        } else if (author?.isArchived == true) {
            // Example: a text message with isArchived true from an archived author lands here and
            // keeps that flag, while an image message in the same case gets false.
            ChatMessageItemViewModel.create(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.senderKey,
                authorUserId = message.author.nudgeUserId,
                text = message.payload,
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = isArchived
            )
        } else if (false == isUnknownAuthor) {
            ChatMessageItemViewModel(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.author.userId,
                authorName = message.author.name,
                authorPhotoUrl = ImageSource2.create(message.author.photoUrl),
                authorUserId = message.author.nudgeUserId,
                isEnter = currentUserId == message.senderKey,
                text = message.payload,
                isUnknownAuthor = false,
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = isArchived
            )
        } else if (null == author) {

            // Make sure we're tracking this user
            listener?.onThreadUserChanged(threadId, message.senderKey)

            // Since we don't yet have any info on this user, we'll show a placeholder until we have more info.
            ChatMessageItemViewModel.createUnknownAuthorMessage(
                id = message.messageId,
                dateTime = message.timestamp,
                text = message.payload,
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = isArchived
            )
        } else {
            ChatMessageItemViewModel(
                id = message.messageId,
                dateTime = message.timestamp,
                authorId = message.senderKey,
                authorName = author.name,
                authorPhotoUrl = ImageSource2.create(author.photoUrl),
                authorUserId = author.nudgeUserId,
                isEnter = currentUserId == author.userId,
                text = message.payload,
                isUnknownAuthor = false,
                reactions = reactions,
                reactionSummaries = reactionSummaries,
                isArchived = isArchived
            )
        }
    }

    // -- Lifecycle -- //

    fun release() {
        // Cleared first so a result already queued for the main thread finds no listener to call.
        listener = null
        // Completes the relay; later onNext calls from the event callbacks reach no subscriber.
        eventRelay.onComplete()
        // Disposing stops any debounce or mapping still in flight.
        subscription.dispose()
    }

    // -- Utils -- //

    private fun buildThreadMessages(threadId: ChatThreadId, chatData: ChatState): List<Timed> {
        // Messages are the values of a map, so their order here is not relied on; linkNeighbours
        // sorts them afterwards.
        val messages = chatData.threadMessages[threadId]
        val authors = chatData.userMetaData

        if (null == messages) {
            return emptyList()
        }

        // Missing membership defaults to an empty set, so every sender in such a thread counts as
        // an unknown author.
        val threadUsers = chatData.threadToUsers.getOrDefault(threadId, emptySet())

        return messages.values.map { message ->
            when (message) {
                is ChatTextMessage -> {
                    val author = authors[message.senderKey]
                    // Membership decides which author data is used: members use the author on the
                    // message, others fall back to stored metadata.
                    val isUnknownAuthor = false == threadUsers.contains(message.senderKey)
                    // Blocking is checked by the embedded author's nudgeUserId, not by senderKey.
                    val isAuthorBlocked = userPrefs.isBlocked(message.author.nudgeUserId)

                    buildMessageItem(
                        threadId = threadId,
                        message = message,
                        author = author,
                        currentUserId = chatData.currentUser,
                        isUnknownAuthor = isUnknownAuthor,
                        reactions = message.reactions,
                        reactionSummaries = chatData.getReactions(threadId, message.messageId),
                        isArchived = message.isArchived,
                        isAuthorBlocked = isAuthorBlocked
                    )
                }
                is ChatImageMessage -> {
                    val author = authors[message.senderKey]
                    val isUnknownAuthor = false == threadUsers.contains(message.senderKey)
                    val isAuthorBlocked = userPrefs.isBlocked(message.author.nudgeUserId)

                    buildSentMessageItem(
                        threadId = threadId,
                        message = message,
                        author = author,
                        currentUserId = chatData.currentUser,
                        isUnknownAuthor = isUnknownAuthor,
                        reactions = message.reactions,
                        reactionSummaries = chatData.getReactions(threadId, message.messageId),
                        isAuthorBlocked = isAuthorBlocked
                    )
                }
                is ChatUserJoinedMessage -> {
                    // Join and leave rows replace a blocked user's name with a localized
                    // placeholder; otherwise the target's own name is shown.
                    val isBlocked = userPrefs.isBlocked(message.target.nudgeUserId)
                    val targetName = if (isBlocked) {
                        LocalizedStrings.getBlockedUserPlaceholderName()
                    } else { message.target.name }
                    ChatSystemMessageItemViewModel.UserJoined(
                        id = message.messageId,
                        dateTime = message.timestamp,
                        userName = targetName
                    )
                }
                is ChatUserLeftMessage -> {
                    val isBlocked = userPrefs.isBlocked(message.target.nudgeUserId)
                    val targetName = if (isBlocked) {
                        LocalizedStrings.getBlockedUserPlaceholderName()
                    } else { message.target.name }
                    ChatSystemMessageItemViewModel.UserLeft(
                        id = message.messageId,
                        dateTime = message.timestamp,
                        userName = targetName
                    )
                }
            }
        }
    }

    /**
     * Sorts by dateTime newest first and merges each item with the one after it, the next older
     * item; the oldest item is returned unmerged. Example: items at times 1, 2, 3 sort to 3, 2, 1,
     * so 3 merges with 2, 2 merges with 1, and 1 stays as is.
     */
    private fun linkNeighbours(list: List<Timed>): List<Timed> {
        val sorted = list.sortedWith { a, b -> compareValues(b.dateTime, a.dateTime) }
        return sorted.mapIndexed { index, message ->
            val previousIndex = index + 1
            // The sorted list has the input's size, so this check fails only for the last index,
            // which has no older neighbour.
            if (previousIndex in 0 until list.size) {
                message.merge(sorted[previousIndex])
            } else {
                message
            }
        }
    }
}
