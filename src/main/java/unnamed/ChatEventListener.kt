package unnamed

/**
 * Told by [ChatRepository] (through [ChatEventBus]) of each change of the chat state, with the
 * whole new [ChatState]; [listenerId] names the listener in the logs.
 */
interface ChatEventListener {
    /** The state when the listener subscribes. */
    fun onChatStateChanged(chatEventData: ChatState)

    /** The current user's last read date of the thread changed. */
    fun onThreadUpdated(threadId: ChatThreadId, chatEventData: ChatState)

    /** The meta (name, photo) of a user in [userThreadIds] changed. */
    fun onUserThreadsChanged(userId: ChatUserId, userThreadIds: Set<ChatThreadId>, chatEventData: ChatState)

    /** The details of the thread (name, type, archived) changed, or the current user's reactions in it. */
    fun onThreadChanged(threadId: ChatThreadId?, chatEventData: ChatState?)

    /** The thread was added to the current user's threads, removed or archived. */
    fun onThreadChangeEvent(chatEventData: ChatState, threadId: ChatThreadId, threadChangeEvent: ChatThreadChangeEvent)

    fun onThreadUserChanged(threadId: ChatThreadId, userId: ChatUserId, chatEventData: ChatState)

    /** A message of the thread was added or changed, or the thread's paging changed. */
    fun onThreadMessageChanged(threadId: ChatThreadId, chatEventData: ChatState)

    /** A message of the thread was deleted. */
    fun onThreadMessageDeleted(threadId: ChatThreadId, chatEventData: ChatState)

    fun listenerId(): String
}

/** The name the repository gives the same listener. */
typealias ChatEventSubscriber = ChatEventListener
