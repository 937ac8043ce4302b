/*
 * Builds the immutable row model for a chat thread list and gives a list adapter its identity and
 * content checks. The three factory functions differ only in the profile image they supply and in
 * whether author fields are set. Each one replaces a null last message with the localized
 * no-message text.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.drawable.toBitmap
import java.time.LocalDateTime

data class ChatListItemViewModel(
        val threadId: ChatThreadId,
        val profileImage: ImageSource2,
        val threadTitle: String,
        val lastMessage: String,
        val lastMessageDate: LocalDateTime?,
        val authorId: ChatUserId? = null,
        val authorNudgeUserId: Int? = null,
        val isUnread: Boolean
): ViewItem {

    companion object Factory {
        fun createCustomGroupChat(threadId: ChatThreadId, threadTitle: String, lastMessage: String?, lastMessageDate: LocalDateTime?, isUnread: Boolean): ChatListItemViewModel {
            // Group chats use the shared custom group chat icon, turned into a bitmap at its
            // intrinsic size, and leave authorId and authorNudgeUserId null.
            val groupChatSource = ImageSource2.BitmapSource(IconDrawables.getCustomGroupChatIcon().toBitmap())
            return ChatListItemViewModel(
                    threadId = threadId, profileImage = groupChatSource, threadTitle = threadTitle,
                    lastMessage = lastMessage ?: LocalizedStrings.getChatThreadNoLastMessage(),
                    lastMessageDate = lastMessageDate, isUnread = isUnread
            )
        }

        fun createForUser(threadId: ChatThreadId, threadTitle: String, lastMessage: String?, lastMessageDate: LocalDateTime?, authorId: ChatUserId, authorNudgeUserId: Int?, photoUrl: String?, isUnread: Boolean): ChatListItemViewModel {
            val profileSource = ImageSource2.create(photoUrl)
            return ChatListItemViewModel(
                    threadId = threadId, profileImage = profileSource, threadTitle = threadTitle,
                    lastMessage = lastMessage ?: LocalizedStrings.getChatThreadNoLastMessage(),
                    lastMessageDate = lastMessageDate, authorId = authorId,
                    authorNudgeUserId = authorNudgeUserId, isUnread = isUnread
            )
        }

        fun createPlaceholder(threadId: ChatThreadId, threadTitle: String, lastMessage: String?, lastMessageDate: LocalDateTime?, isUnread: Boolean): ChatListItemViewModel {
            // A ColorDrawable has no intrinsic size, so a width and height of 100 are passed
            // explicitly to get a solid placeholder bitmap.
            val placholderSource = ImageSource2.BitmapSource(ColorDrawable(ThemeColors.getPlaceholderColor()).toBitmap(100, 100))
            return ChatListItemViewModel(
                    threadId = threadId, profileImage = placholderSource, threadTitle = threadTitle,
                    lastMessage = lastMessage ?: LocalizedStrings.getChatThreadNoLastMessage(),
                    lastMessageDate = lastMessageDate, isUnread = isUnread
            )
        }
    }

    /**
     * Empty text, not null, when the thread has no last message date.
     */
    val lastMessageDateText: String
        get() = lastMessageDate?.let { DateFormats.formatDateTime(it) } ?: ""

    val hasAuthorNudgeUserId: Boolean
        get() = authorNudgeUserId != null

    /** The row's spellings of the two flags. */
    fun hasAuthorNudgeUserId(): Boolean = hasAuthorNudgeUserId
    /**
     * The isUnread property already compiles to a JVM getter named isUnread, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("unread")
    fun isUnread(): Boolean = isUnread

    override val viewType: Int
        get() = 5555
    /**
     * Rows are the same item when their thread ids match, and any other type gives false. Content
     * sameness uses data-class equality over all constructor values.
     */
    override fun isSameItem(other: Any): Boolean = (other as? ChatListItemViewModel)?.threadId == threadId
    override fun isContentSame(other: Any): Boolean = (other as? ChatListItemViewModel) == this
}
