/*
 * Holds one snapshot of chat data for the current user and answers screen queries from it: which
 * active threads have a given type, the user's reactions on a message, who the other member of a
 * direct thread is, and a message's read status. Every answer is derived from the maps passed in;
 * nothing here changes them.
 */
package unnamed

import java.time.LocalDateTime

class ChatState(
        val currentUser:ChatUserId?,
        val userMetaData:Map<ChatUserId, ChatUserMeta>,
        private val currentUserThreadIds:Set<ChatThreadId>,
        val threadDetails:Map<ChatThreadId, ChatThreadDetail>,
        val threadToUsersLookup:Map<ChatThreadId, Set<ChatUserId>>,
        private val userToThreadsLookup:Map<ChatUserId, Set<ChatThreadId>>,
        val threadMessages:Map<ChatThreadId, Map<ChatMessageId, ChatMessage>>,
        val newestThreadMessages:Map<ChatThreadId, ChatMessage>,
        private val threadLastReadDate:Map<ChatThreadId, LocalDateTime>,
        val threadLoadedAllPreviousMessages: Set<ChatThreadId>,
        private val currentUserReactions:Map<ChatThreadId, Map<ChatMessageId, Set<ChatRowData>>>
) {

    /** The names the thread screen gives the members of each thread and the fully paged threads. */
    val threadToUsers: Map<ChatThreadId, Set<ChatUserId>> get() = threadToUsersLookup
    val threadsLoadedAllPreviousMessages: Set<ChatThreadId> get() = threadLoadedAllPreviousMessages

    fun getThreadsOfType(chatType:ChatType):Set<ChatThreadDetail> {
        // Archived threads are dropped, so an archived thread is never returned for any type.
        return threadDetails.values.filter { it.isArchived.not() && it.type == chatType }.toSet()
    }

    fun getReactions(threadId:ChatThreadId, messageId:ChatMessageId):Set<ChatRowData> {
        return currentUserReactions[threadId]?.get(messageId) ?: emptySet()
    }

    fun getDirectThreadPartner(threadId: ChatThreadId):ChatUserId? {
        val thread = threadDetails[threadId] ?: return null

        // Only active direct threads have a partner; group or archived threads give null.
        if (thread.isArchived || thread.type != ChatType.DIRECT) {
            return null
        }

        val cu = currentUser ?: return null
        // Takes the first member other than the current user, so a thread listing only the current
        // user yields null.
        return threadToUsersLookup[threadId]?.firstOrNull { it != cu }
    }

    fun getUserMetaDataForThread(threadId: ChatThreadId):ChatUserMeta? {
        return getDirectThreadPartner(threadId)?.let {
            userMetaData[it]
        }
    }

    /**
     * Checks run in order: a null message or no current user gives UNKNOWN, the user's own message
     * is READ, a thread with no last-read date is LOADING, and otherwise timestamps decide.
     */
    fun getReadStatus(message:ChatMessage?):ReadStatus {
        if (message == null) {
            return ReadStatus.UNKNOWN
        }

        val user = currentUser ?: return ReadStatus.UNKNOWN
        if (message.isAuthoredBy(user)) {
            return ReadStatus.READ
        }

        val lastReadDate = threadLastReadDate[message.threadId] ?: return ReadStatus.LOADING

        // Equal times count as read: with a last read at 10:00, a 10:00 message is READ and a
        // 10:01 message is UNREAD.
        return if (message.timestamp.isBefore(lastReadDate) || message.timestamp.isEqual(lastReadDate)) {
            ReadStatus.READ
        } else {
            ReadStatus.UNREAD
        }
    }
}
