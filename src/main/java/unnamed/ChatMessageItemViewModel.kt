/*
 * Models one chat message row: its author, text or image, reactions, and archived or blocked
 * state, plus the values the row views read. All fields are vals. merge compares an item with the
 * one before it and returns a copy flagged for grouping. viewType picks one of four row layouts
 * from the sender and whether there is an image. isSameItem and isContentSame let a list diff tell
 * moved items from changed ones. The companion factories fill in the author name and image for
 * other-user, blocked and unknown-author messages. The parcel writer and creator must write and
 * read the fields in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.Duration
import java.time.LocalDateTime
import kotlin.math.abs

/**
 * The primary constructor properties drive the data class equals, hashCode and copy, so every
 * field here counts in isContentSame. reactionCounts is keyed by reaction type, and
 * currentUserReactions holds the types the current user gave.
 */
data class ChatMessageItemViewModel(
    val messageId: ChatMessageId,
    val messageDate: LocalDateTime,
    val authorId: ChatUserId?,
    val authorName: String,
    val authorProfileImage: ProfileImageSource,
    val authorNudgeUserId: Int?,
    val isSentByCurrentUser: Boolean,
    val message: String? = null,
    val thumbnailImage: ImageSource = ImageSource.EmptyImage,
    val fullImage: ImageSource? = ImageSource.EmptyImage,
    val isGroupedWithPreviousMessage: Boolean = false,
    val reactionCounts: Map<ChatRowData, ChatMessageReaction> = mapOf(),
    val currentUserReactions: Set<ChatRowData> = setOf(),
    val isArchived: Boolean,
    val isAuthorBlocked: Boolean = false
) : Timed, Parcelable {

    /**
     * The thread's data manager names the fields otherwise: the photo as [authorPhotoUrl], the
     * app's user id as [authorUserId], [isEnter] for sent by the current user, the images as
     * preview and original, the reactions and the current user's as [reactions] and
     * [reactionSummaries]. An unknown author is kept without an id.
     */
    constructor(
        id: ChatMessageId,
        dateTime: LocalDateTime,
        authorId: ChatUserId?,
        authorName: String,
        authorPhotoUrl: ProfileImageSource,
        authorUserId: Int?,
        isEnter: Boolean,
        text: String?,
        previewImage: ImageSource = ImageSource.EmptyImage,
        originalImage: ImageSource = ImageSource.EmptyImage,
        isUnknownAuthor: Boolean,
        reactions: Map<ChatRowData, ChatMessageReaction>,
        reactionSummaries: Set<ChatRowData>,
        isArchived: Boolean
    ) : this(
        messageId = id, messageDate = dateTime, authorId = authorId.takeUnless { isUnknownAuthor }, authorName = authorName,
        authorProfileImage = authorPhotoUrl, authorNudgeUserId = authorUserId, isSentByCurrentUser = isEnter, message = text,
        thumbnailImage = previewImage, fullImage = originalImage, reactionCounts = reactions,
        currentUserReactions = reactionSummaries, isArchived = isArchived
    )

    override val dateTime: LocalDateTime get() = messageDate

    /**
     * Formatted on each read, not cached.
     */
    val formattedMessageDate: String
        get() = DateFormatter.format(dateTime)

    /**
     * Archived messages show a fixed deleted-message text in place of the original, which stays in
     * message.
     */
    val displayMessage: String?
        get() = if (isArchived) {
            ResourceStrings.getChatDeletedMessage()
        } else {
            message
        }

    /**
     * Any thumbnail other than EmptyImage makes this an image message; fullImage is not consulted.
     */
    val isImageMessage: Boolean
        get() = thumbnailImage !is ImageSource.EmptyImage

    /**
     * Computed once when the instance is built, so copy rebuilds it. Zero counts are dropped and
     * the rest are ordered by first reaction date. Each summary notes whether the current user
     * gave that type: for type A at count 2 and type B at 0, with the user having given A, it
     * yields one summary for A, marked as reacted. It sits outside the primary constructor, so it
     * is not part of equals.
     */
    val reactionSummaries = reactionCounts.values
        .filter { it.count > 0 }
        .sortedWith(ReactionCountComparator())
        .map {
            ChatReceivedReactionItemViewModel(
                it.reactionType,
                it.count,
                hasCurrentUserReacted(it.reactionType)
            )
        }

    /**
     * Archived messages hide reactions even when counts exist.
     */
    val hasVisibleReactions: Boolean
        get() = reactionSummaries.isNotEmpty() && !isArchived

    /** The rows' spellings of the two. */
    fun hasVisibleReactions(): Boolean = hasVisibleReactions
    fun reactionSummaries(): List<ChatReceivedReactionItemViewModel> = reactionSummaries

    /**
     * Checks the current user's own set, independent of the counts.
     */
    fun hasCurrentUserReacted(reactionType: ChatRowData) = currentUserReactions.contains(reactionType)

    /**
     * A type missing from the map counts as zero, the same as an explicit zero.
     */
    fun hasNoReactionOfType(reactionType: ChatRowData) =
        (reactionCounts[reactionType]?.count ?: 0) == 0

    /**
     * Only another message item can group this one; any other Timed item returns this unchanged.
     * The flag is set on the receiver, so it must be the later of the two messages.
     */
    override fun merge(previousMessage: Timed): Timed {
        return if (previousMessage is ChatMessageItemViewModel) {
            // A null author id never matches, so merge never groups unknown-author messages.
            val isSameAuthor = authorId != null && authorId == previousMessage.authorId
            // Whole minutes, truncated, in either direction: 4 min 59 s apart gives 4 and groups,
            // while exactly 5 min does not.
            val isCloseInTime =
                abs(Duration.between(dateTime, previousMessage.dateTime).toMinutes()) < 5
            // The flag is always overwritten, so a message that was grouped becomes ungrouped when
            // its neighbour no longer matches.
            copy(isGroupedWithPreviousMessage = isSameAuthor && isCloseInTime)
        } else {
            this
        }
    }

    /**
     * Four layouts come from sent-by-current-user and image presence; for example, a peer's photo
     * gives PeerImageMessage.
     */
    override val viewType get(): Int {
        return when {
            isSentByCurrentUser && isImageMessage -> ChatMessageViewType.CurrentUserImageMessage.id
            isSentByCurrentUser && !isImageMessage -> ChatMessageViewType.CurrentUserTextMessage.id
            !isSentByCurrentUser && isImageMessage -> ChatMessageViewType.PeerImageMessage.id
            !isSentByCurrentUser && !isImageMessage -> ChatMessageViewType.PeerTextMessage.id
            else -> ChatMessageViewType.PeerTextMessage.id
        }
    }

    /**
     * Identity is the message id alone, so a message whose text or reactions change is still the
     * same item.
     */
    override fun isSameItem(other: Any?): Boolean =
        other is ChatMessageItemViewModel && other.messageId == messageId

    /**
     * Full data class equality, including the grouping flag and the reactions, so a change to any
     * of them rebinds the row.
     */
    override fun isContentSame(other: Any?): Boolean =
        other is ChatMessageItemViewModel && other == this

    override fun describeContents() = 0

    /**
     * The order written here must match ChatMessageParcelCreator's reads field by field. The
     * nullable author id and nudge user id are each preceded by a 0 or 1 presence int, and
     * booleans are written as 0 or 1.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        messageId.writeToParcel(out, flags)
        out.writeSerializable(messageDate)
        if (authorId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            authorId.writeToParcel(out, flags)
        }
        out.writeString(authorName)
        out.writeParcelable(authorProfileImage, flags)
        if (authorNudgeUserId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(authorNudgeUserId)
        }
        out.writeInt(if (isSentByCurrentUser) 1 else 0)
        out.writeString(message)
        out.writeParcelable(thumbnailImage, flags)
        out.writeParcelable(fullImage, flags)
        out.writeInt(if (isGroupedWithPreviousMessage) 1 else 0)
        // The map size precedes its key-value pairs so the reader knows how many to take.
        out.writeInt(reactionCounts.size)
        reactionCounts.forEach {
            it.key.writeToParcel(out, flags)
            it.value.writeToParcel(out, flags)
        }
        // The current user's reaction set uses the same count-then-items layout.
        out.writeInt(currentUserReactions.size)
        currentUserReactions.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (isArchived) 1 else 0)
        out.writeInt(if (isAuthorBlocked) 1 else 0)
    }

    /**
     * The factories set the default profile image, no grouping, and not sent by the current user.
     * The !! on the name lookups in create and createUnknownAuthorMessage throws if that string
     * resource returns null. Blocked messages carry no reactions, the blocked-content text, and
     * isArchived false.
     */
    companion object {
        /**
         * Android finds Parcelable creators through a static CREATOR field, which JvmField
         * exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessageItemViewModel> = ChatMessageParcelCreator()

        /**
         * Create [ChatMessageItemViewModel] for a message from another user, shown with a fixed author name.
         */
        fun create(
            messageId: ChatMessageId,
            messageDate: LocalDateTime,
            authorId: ChatUserId,
            authorNudgeUserId: Int?,
            message: String?,
            thumbnailImage: ImageSource = ImageSource.EmptyImage,
            fullImage: ImageSource = ImageSource.EmptyImage,
            reactionCounts: Map<ChatRowData, ChatMessageReaction>,
            currentUserReactions: Set<ChatRowData>,
            isArchived: Boolean
        ) = ChatMessageItemViewModel(
            messageId = messageId,
            messageDate = messageDate,
            authorId = authorId,
            authorName = ResourceStrings.getChatArchivedUserName()!!,
            authorProfileImage = ProfileImageSource.defaultImage(),
            authorNudgeUserId = authorNudgeUserId,
            isSentByCurrentUser = false,
            message = message,
            thumbnailImage = thumbnailImage,
            fullImage = fullImage,
            isGroupedWithPreviousMessage = false,
            reactionCounts = reactionCounts,
            currentUserReactions = currentUserReactions,
            isArchived = isArchived
        )

        /**
         * Create [ChatMessageItemViewModel] for blocked user.
         */
        fun createBlockedUserMessage(
            messageId: ChatMessageId,
            messageDate: LocalDateTime,
            authorId: ChatUserId,
            authorNudgeUserId: Int?
        ) = ChatMessageItemViewModel(
            messageId = messageId,
            messageDate = messageDate,
            authorId = authorId,
            authorName = ResourceStrings.getBlockedUserPlaceholderName(),
            authorProfileImage = ProfileImageSource.defaultImage(),
            authorNudgeUserId = authorNudgeUserId,
            isSentByCurrentUser = false,
            message = ResourceStrings.getBlockedContentMessage(),
            thumbnailImage = ImageSource.EmptyImage,
            fullImage = ImageSource.EmptyImage,
            isGroupedWithPreviousMessage = false,
            reactionCounts = mapOf(),
            currentUserReactions = setOf(),
            isArchived = false,
            isAuthorBlocked = true
        )

        /**
         * Create [ChatMessageItemViewModel] when user with the messages is unknown.
         */
        fun createUnknownAuthorMessage(
            messageId: ChatMessageId,
            messageDate: LocalDateTime,
            message: String?,
            thumbnailImage: ImageSource = ImageSource.EmptyImage,
            fullImage: ImageSource = ImageSource.EmptyImage,
            reactionCounts: Map<ChatRowData, ChatMessageReaction>,
            currentUserReactions: Set<ChatRowData>,
            isArchived: Boolean
        ) = ChatMessageItemViewModel(
            messageId = messageId,
            messageDate = messageDate,
            authorId = null,
            authorName = ResourceStrings.getLoadingTitle()!!,
            authorProfileImage = ProfileImageSource.defaultImage(),
            authorNudgeUserId = null,
            isSentByCurrentUser = false,
            message = message,
            thumbnailImage = thumbnailImage,
            fullImage = fullImage,
            isGroupedWithPreviousMessage = false,
            reactionCounts = reactionCounts,
            currentUserReactions = currentUserReactions,
            isArchived = isArchived
        )
    }

    /**
     * Supplies the Parcelable framework with instances rebuilt from parcels and with empty arrays.
     */
    class ChatMessageParcelCreator : Parcelable.Creator<ChatMessageItemViewModel> {
        /**
         * Named arguments are evaluated in the order written, which keeps each read matched to its
         * write; reordering them would shift every later field.
         */
        override fun createFromParcel(source: Parcel) = ChatMessageItemViewModel(
            messageId = ChatMessageId.CREATOR.createFromParcel(source),
            messageDate = source.readSerializable() as LocalDateTime,
            authorId = if (source.readInt() == 0) null else ChatUserId.CREATOR.createFromParcel(source),
            authorName = source.readString()!!,
            authorProfileImage = source.readParcelable(ChatMessageItemViewModel::class.java.classLoader)!!,
            authorNudgeUserId = if (source.readInt() == 0) null else source.readInt(),
            isSentByCurrentUser = source.readInt() != 0,
            message = source.readString(),
            thumbnailImage = source.readParcelable(ChatMessageItemViewModel::class.java.classLoader)!!,
            fullImage = source.readParcelable(ChatMessageItemViewModel::class.java.classLoader),
            isGroupedWithPreviousMessage = source.readInt() != 0,
            reactionCounts = (0 until source.readInt()).associate {
                // Each pair reads a key and then its reaction, matching the writer; if a key
                // repeats, associate keeps only the last pair.
                ChatRowData.CREATOR.createFromParcel(
                    source
                ) to ChatMessageReaction.CREATOR.createFromParcel(
                    source
                )
            },
            currentUserReactions = (0 until source.readInt()).map {
                // toSet collapses repeated types.
                ChatRowData.CREATOR.createFromParcel(
                    source
                )
            }.toSet(),
            isArchived = source.readInt() != 0,
            isAuthorBlocked = source.readInt() != 0
        )

        override fun newArray(size: Int): Array<ChatMessageItemViewModel?> = arrayOfNulls(size)
    }
}

/*
 * The factories as the thread's data manager calls them, with its names of the fields (see the
 * second constructor).
 */

fun ChatMessageItemViewModel.Companion.create(
    id: ChatMessageId, dateTime: LocalDateTime, authorId: ChatUserId, authorUserId: Int?, text: String?,
    previewImage: ImageSource = ImageSource.EmptyImage, originalImage: ImageSource = ImageSource.EmptyImage,
    reactions: Map<ChatRowData, ChatMessageReaction>, reactionSummaries: Set<ChatRowData>, isArchived: Boolean
) = create(id, dateTime, authorId, authorUserId, text, previewImage, originalImage, reactions, reactionSummaries, isArchived)

/**
 * Forwards by name, so id, dateTime and authorUserId land on messageId, messageDate and
 * authorNudgeUserId.
 */
fun ChatMessageItemViewModel.Companion.createBlockedUserMessage(
    id: ChatMessageId, dateTime: LocalDateTime, authorId: ChatUserId, authorUserId: Int?
) = createBlockedUserMessage(messageId = id, messageDate = dateTime, authorId = authorId, authorNudgeUserId = authorUserId)

/**
 * Forwards positionally to createUnknownAuthorMessage, so the argument order must keep matching
 * that factory's parameters.
 */
fun ChatMessageItemViewModel.Companion.createUnknownAuthorMessage(
    id: ChatMessageId, dateTime: LocalDateTime, text: String?,
    previewImage: ImageSource = ImageSource.EmptyImage, originalImage: ImageSource = ImageSource.EmptyImage,
    reactions: Map<ChatRowData, ChatMessageReaction>, reactionSummaries: Set<ChatRowData>, isArchived: Boolean
) = createUnknownAuthorMessage(id, dateTime, text, previewImage, originalImage, reactions, reactionSummaries, isArchived)
