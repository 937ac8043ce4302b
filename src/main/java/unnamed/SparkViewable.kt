package unnamed

/**
 * A spark as its list and detail screens show it; the spark actions of the bottom sheet carry it.
 * The changes a screen makes to a spark (a like, a comment, the translation shown) give a changed
 * copy.
 */
interface SparkViewable : Viewable {

    val sparkId: Long
    fun sparkId(): Long = sparkId

    /** The id of the spark's author. */
    val userId: String
    fun authorId(): Long = userId.toLongOrNull() ?: 0L

    /** A spark whose author is unknown opens no profile. */
    val isAnonymous: Boolean get() = userId.isBlank()

    val sparkType: SparkType
    fun viewableType(): ViewableType = sparkType

    /** Where the spark stands among the comments of a spark: they are shown oldest first. */
    val sortKey: Long get() = sparkId

    /** The author's name. */
    val title: String
    fun dateText(): String
    fun profileImage(): ProfileImageSource
    fun isProfileClickDisabled(): Boolean = isAnonymous

    /** The text shown (the translation or the original), with its mentions and web links as links. */
    fun message(): CharSequence?
    fun textContent(): CharSequence? = message()
    fun hasMessage(): Boolean = !message().isNullOrEmpty()
    fun isMessageExpanded(): Boolean
    fun imageSource(): ImageSource
    fun hasImage(): Boolean = imageSource() is ImageSource.RemoteImage

    fun likeText(): String
    fun commentText(): String
    fun isLiked(): Boolean
    fun isCommented(): Boolean
    fun isUnread(): Boolean
    fun isPinned(): Boolean
    fun isSticky(): Boolean = isPinned()
    fun isHighlighted(): Boolean

    /** A spark by a user the signed-in user blocked: its text and image are not shown. */
    fun isBlocked(): Boolean
    fun isSensitive(): Boolean = isBlocked()

    fun hasTranslation(): Boolean
    fun translation(): TranslationDisplayMode
    fun translationState(): TranslationState = translation()

    /** Whether the current user may delete this spark. */
    fun canDelete(): Boolean
    fun isMine(): Boolean = canDelete()

    fun isSameSpark(other: SparkViewable): Boolean = other.sparkId == sparkId
    override fun isSameItem(other: Any?): Boolean = other is SparkViewable && isSameSpark(other)

    fun toLiked(): SparkViewable
    fun toUnliked(): SparkViewable
    fun incrementCommentCount(): SparkViewable
    fun decrementCommentCount(): SparkViewable
    fun withHighlight(highlighted: Boolean): SparkViewable

    /** The spark with the other text shown: the translation or the original. */
    fun toUpdated(): SparkViewable
    fun toEdited(): SparkViewable = toUpdated()

    /** The spark as the lead of its detail screen ([SparkType.ORIGINAL]) or as a comment. */
    fun asOriginal(original: Boolean): SparkViewable
}

/** The names the sparks list, its adapter and the analytics mapping give a spark. */
typealias SparkCellViewable = SparkViewable
typealias SparkCellItem = SparkViewable
typealias SparkEntry = SparkViewable

