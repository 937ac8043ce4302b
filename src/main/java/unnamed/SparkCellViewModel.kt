/*
 * Keeps a spark's fields as plain values, so the cell can be parcelled and compared as a data
 * class. The companion's create maps a Spark into it and picks the translation mode and the type;
 * createList applies that to a list. The change methods return a copy() and leave this instance as
 * it is, so a screen must put the returned copy in its list in place of the old one.
 */
package unnamed

import kotlinx.parcelize.Parcelize

/**
 * A spark (or a comment) as a cell shows it, made from the server's [Spark] for the signed-in
 * user: the author, the text in the language chosen, mentions as links to the users' profiles,
 * the image, likes and comments.
 */
@Parcelize
data class SparkCellViewModel(
    override val sparkId: Long,
    override val userId: String,
    val authorName: String,
    val authorPhotoUrl: String?,
    val createdAt: String,
    val content: String?,
    val contentOriginal: String?,
    val imageUrl: String?,
    val sticky: Boolean,
    val isNew: Boolean,
    val likes: Int,
    val comments: Int,
    val hasLiked: Boolean,
    val hasCommented: Boolean,
    val mentions: List<UserMention>,
    val isOwn: Boolean,
    val isAuthorBlocked: Boolean,
    val translationMode: TranslationDisplayMode,
    override val sparkType: SparkType,
    val highlighted: Boolean = false,
    val following: Boolean = false,
    val expanded: Boolean = false
) : SparkViewable {

    /**
     * The author's name is what the cell uses as its title.
     */
    override val title: String get() = authorName

    /** The view type of [com.elmemex.spark.SparkCellAdapter]'s rows. */
    override val viewType: Int get() = 1

    /**
     * createdAt holds the string the factory made from the spark's date, so it is parsed again on
     * each call before formatting.
     */
    override fun dateText(): String = DateFormats.format(DateTimeUtils.parseNullableLocalDateTime(createdAt))
    override fun profileImage(): ProfileImageSource = ImageSource2.create(authorPhotoUrl)
    override fun isMessageExpanded() = expanded
    /**
     * With no image URL the source is Empty, which makes the interface's hasImage false.
     */
    override fun imageSource(): ImageSource = imageUrl?.let { ImageSource.RemoteImage(it) } ?: ImageSource.Empty
    override fun likeText() = likes.toString()
    override fun commentText() = comments.toString()
    override fun isLiked() = hasLiked
    override fun isCommented() = hasCommented
    override fun isUnread() = isNew
    override fun isPinned() = sticky
    override fun isHighlighted() = highlighted
    override fun isBlocked() = isAuthorBlocked
    override fun canDelete() = isOwn
    override fun translation() = translationMode
    /**
     * True only when an original text exists and differs from the shown content: content "Hola"
     * with original "Hello" gives true, and the same text in both gives false.
     */
    override fun hasTranslation() = !contentOriginal.isNullOrEmpty() && contentOriginal != content

    override fun message(): CharSequence? {
        // Only DISPLAY_ORIGINAL shows contentOriginal; every other mode, FEATURE_DISABLED
        // included, shows content. A null text returns null, so hasMessage is false.
        val text = (if (translationMode == TranslationDisplayMode.DISPLAY_ORIGINAL) contentOriginal else content)
            ?: return null
        // "@{id}" tags become the user's name, linked to their profile; web addresses are linked too.
        return MentionMessage(text, mentions).formattedText()
    }

    override fun toLiked() = copy(hasLiked = true, likes = likes + 1)
    /**
     * The count never drops below zero: unliking at 0 likes keeps 0.
     */
    override fun toUnliked() = copy(hasLiked = false, likes = maxOf(0, likes - 1))
    override fun incrementCommentCount() = copy(comments = comments + 1, hasCommented = true)
    override fun decrementCommentCount() = copy(comments = maxOf(0, comments - 1))
    override fun withHighlight(highlighted: Boolean) = copy(highlighted = highlighted)
    /**
     * Only the translation mode changes, so the same cell switches between the two texts.
     */
    override fun toUpdated() = copy(translationMode = translationMode.toggled())
    override fun asOriginal(original: Boolean) = copy(sparkType = if (original) SparkType.ORIGINAL else SparkType.COMMENT)

    /**
     * create joins the first and last name with a space and trims, so an empty last name gives
     * "Ann" rather than "Ann "; a spark with no parent is ORIGINAL, and any other is a COMMENT.
     */
    companion object {
        /**
         * The cell of [spark] for user [currentUserId]; with [translationEnabled] the company
         * translates sparks, and [translationPreferred] shows the translation first.
         */
        fun create(
            spark: Spark,
            currentUserId: String,
            translationEnabled: Boolean,
            translationPreferred: Boolean,
            isBlocked: Boolean
        ) = SparkCellViewModel(
            sparkId = spark.sparkID,
            userId = spark.author.id,
            authorName = listOf(spark.author.firstName, spark.author.lastName).joinToString(" ").trim(),
            authorPhotoUrl = spark.author.photoUrl,
            createdAt = spark.createdAt.toString(),
            content = spark.content,
            contentOriginal = spark.contentOriginal,
            imageUrl = spark.banner?.link,
            sticky = spark.isSticky,
            isNew = spark.showBadge,
            likes = spark.likes,
            comments = spark.comments,
            hasLiked = spark.userHasLiked,
            hasCommented = spark.userHasCommented,
            mentions = spark.userMentions,
            isOwn = spark.author.id == currentUserId,
            isAuthorBlocked = isBlocked,
            translationMode = when {
                // Disabled is checked first, so the preference counts only when translation is
                // enabled: enabled false with preferred true gives FEATURE_DISABLED.
                !translationEnabled -> TranslationDisplayMode.FEATURE_DISABLED
                translationPreferred -> TranslationDisplayMode.DISPLAY_TRANSLATION
                else -> TranslationDisplayMode.DISPLAY_ORIGINAL
            },
            sparkType = if (spark.parentID == null) SparkType.ORIGINAL else SparkType.COMMENT
        )

        // Each spark's author is looked up in userPrefs to decide whether that cell is blocked.
        fun createList(
            sparks: List<Spark>,
            currentUserId: String,
            translationEnabled: Boolean,
            translationPreferred: Boolean,
            userPrefs: UserPreferences
        ) = sparks.map { create(it, currentUserId, translationEnabled, translationPreferred, userPrefs.isBlockedUser(it.author.id)) }

        fun fromSparks(
            sparks: List<Spark>,
            currentUserId: String,
            translationEnabled: Boolean,
            translationPreferred: Boolean,
            userPrefs: UserPreferences
        ) = createList(sparks, currentUserId, translationEnabled, translationPreferred, userPrefs)
    }
}

/** The sparks list's name for a spark's cell. */
typealias SparkCell = SparkCellViewModel
