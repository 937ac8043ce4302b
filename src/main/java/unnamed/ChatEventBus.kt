package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes [ChatRepository]'s changes on to the subscribed [ChatEventListener]s, in order, on the
 * main thread (the repository changes its cache on its own threads; the listeners draw screens).
 */
class ChatEventBus {

    private val subscribers = CopyOnWriteArrayList<ChatEventListener>()
    private val mainThread = Handler(Looper.getMainLooper())

    /** Adds [subscriber] (once) and tells it [state]. */
    fun subscribe(subscriber: ChatEventListener, state: ChatState) {
        subscribers.addIfAbsent(subscriber)
        deliver { if (it === subscriber) it.onChatStateChanged(state) }
    }

    fun unsubscribe(subscriber: ChatEventListener) {
        subscribers.remove(subscriber)
    }

    fun clear() = subscribers.clear()

    fun onThreadMessagesChanged(threadId: ChatThreadId, state: ChatState) =
        deliver { it.onThreadMessageChanged(threadId, state) }

    fun onThreadUserChanged(threadId: ChatThreadId, userId: ChatUserId, state: ChatState) =
        deliver { it.onThreadUserChanged(threadId, userId, state) }

    fun onUserMetaChanged(userId: ChatUserId, userThreads: Set<ChatThreadId>, state: ChatState) =
        deliver { it.onUserThreadsChanged(userId, userThreads.toSet(), state) }

    fun onThreadDetailChanged(threadId: ChatThreadId, state: ChatState) =
        deliver { it.onThreadChanged(threadId, state) }

    fun onUserReactionsChanged(threadId: ChatThreadId, state: ChatState) =
        deliver { it.onThreadChanged(threadId, state) }

    fun onThreadLastReadDateChanged(threadId: ChatThreadId, state: ChatState) =
        deliver { it.onThreadUpdated(threadId, state) }

    fun onCurrentUserThreadChanged(threadId: ChatThreadId, state: ChatState, change: ChatThreadChangeEvent) =
        deliver { it.onThreadChangeEvent(state, threadId, change) }

    /** Runs [event] for each listener subscribed when it runs. */
    private fun deliver(event: (ChatEventListener) -> Unit) {
        mainThread.post {
            subscribers.forEach { subscriber ->
                Logger.debug("chat event to ${subscriber.listenerId()}")
                event(subscriber)
            }
        }
    }
}
