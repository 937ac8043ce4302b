/*
 * Shows one spark entry in a list: the author's avatar or a pin icon, title, date, message, an
 * optional image, translation controls, and like and comment counts. The view inflates its layout
 * and looks up its child views once per inflation. After that, bind applies a SparkViewable to
 * those views on each call, so a recycled cell is fully overwritten each time. Taps on the child
 * views are forwarded to the nullable Observer, and nothing happens when no observer is set. The
 * spark image is loaded through ImageLoader, and listener lambdas move the progress bar and the
 * image between loading, failed, loaded and cleared states.
 */
package com.elmemex.spark

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R
import com.elmemex.common.view.SelectableTextView
import com.elmemex.common.view.imageview.OrientationAspectRatioImageView
import com.elmemex.common.view.profileimage.ProfileImageView

import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ImageLoader
import unnamed.ImageRequestOptions
import unnamed.ImageSource
import unnamed.LocalizedStrings
import unnamed.MentionHelper
import unnamed.ProfileImageSource
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.SparkViewable
import unnamed.LinkTouchMovementMethod
import unnamed.ViewableType
import unnamed.TranslationState
import unnamed.applyFont
import unnamed.increaseHitArea
import unnamed.tintDrawable
import unnamed.toBitmap

/**
 * The JvmOverloads constructor lets the view be built from code with only a Context, or inflated
 * from XML with attributes.
 */
class SparkCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    //
    // Member Variables
    //

    var observer: Observer? = null

    /**
     * These child views are all assigned in bindViews. They stay unset in edit mode, so bind must
     * not run there.
     */
    private lateinit var profileImageView: ProfileImageView
    private lateinit var pinnedSparkImage: ImageView

    private lateinit var titleField: TextView
    private lateinit var dateField: TextView
    private lateinit var messageField: SelectableTextView
    private lateinit var translationLabel: TextView
    private lateinit var translationLink: TextView
    private lateinit var sparkImageView: OrientationAspectRatioImageView
    private lateinit var sparkImageProgressBar: ProgressBar

    private lateinit var likeTextView: TextView
    private lateinit var commentTextView: TextView
    private lateinit var unreadIndicator: View
    private lateinit var ellipsisImageView: ImageView

    private lateinit var commentIndicator: View

    //
    // Lifecycle
    //

    init {
        // Width fills the parent and height wraps the content, so cells created in code stack
        // vertically at their natural height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.spark_cell_view, this)
        bindViews()
    }

    /**
     * When the view is inflated from XML, init has already called bindViews, so this call looks up
     * the views again and reassigns their fonts, colors and listeners.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    //
    // Binding
    //

    private fun bindViews() {

        // In the layout editor the lookups and theme calls are skipped, and every lateinit child
        // view remains unassigned.
        if (isInEditMode) {
            return
        }

        // View
        setBackgroundColor(ThemeColors.backgroundColor)

        commentIndicator = findViewById(R.id.spark_cell_comment_indicator)

        unreadIndicator = findViewById(R.id.spark_cell_unread_indicator)
        unreadIndicator.apply {
            // The shared circle shape is cast to GradientDrawable so that its fill can be
            // recolored with the theme's badge color.
            val drawable = DrawableResources.getDrawable(resources, R.drawable.nudge_count_circle, null) as GradientDrawable
            drawable.setColor(ThemeColors.badgeColor)
            background = drawable
        }

        pinnedSparkImage = findViewById(R.id.spark_cell_pinned_image)
        pinnedSparkImage.apply { setImageDrawable(IconDrawables.getChatPinnedIcon()) }

        titleField = findViewById(R.id.spark_cell_title_label)
        titleField.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))

        dateField = findViewById(R.id.spark_cell_date_label)
        dateField.applyFont(FontStyles.regularStyle(TextSize.SP_11))
        dateField.setTextColor(ThemeColors.secondaryTextColor())

        messageField = findViewById(R.id.spark_cell_message_label)
        messageField.apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_15))
            setTextColor(ThemeColors.primaryTextColor())
            // A plain tap on the selectable message still reaches the observer as a message click.
            setTextIsSelectableWithClick { observer?.onMessageClicked() }

            movementMethod = LinkTouchMovementMethod.getInstance().apply {
                setOnLinkClickListener { tv: TextView?, url: String? ->
                    if (MentionHelper.isNudgeMention(url)) {
                        val userId = MentionHelper.parseNudgeUserId(url!!)
                        observer?.onMentionClicked(userId)
                        true
                    } else {
                        observer?.onLinkClicked(url!!)
                        true
                    }
                }
            }
        }

        translationLabel = findViewById(R.id.spark_cell_translation_label)
        translationLabel.apply {
            text = LocalizedStrings.getSparkTranslatedMessage()
            applyFont(FontStyles.regularStyle(TextSize.SP_11))
            setTextColor(ThemeColors.secondaryTextColor())
        }

        translationLink = findViewById(R.id.spark_cell_translation_link)
        translationLink.apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_11))
            setTextColor(ThemeColors.linkColor)
            setOnClickListener { observer?.onTranslationLinkClicked() }
        }

        sparkImageView = findViewById(R.id.spark_cell_spark_image_view)
        sparkImageView.apply { setOnClickListener { observer?.onSparkImageClicked() } }

        sparkImageProgressBar = findViewById(R.id.spark_cell_spark_image_progressbar)

        commentTextView = findViewById(R.id.spark_cell_comments_textview)
        commentTextView.apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryTextColor())
            setOnClickListener { observer?.onCommentClicked() }
        }

        likeTextView = findViewById(R.id.spark_cell_like_textview)
        likeTextView.apply {
            applyFont(FontStyles.regularStyle(TextSize.SP_13))
            setTextColor(ThemeColors.primaryTextColor())
            setOnClickListener { observer?.onLikeClicked() }
        }

        ellipsisImageView = findViewById(R.id.spark_cell_ellipsis_image)
        ellipsisImageView.apply {
            val drawable = IconDrawables.getChatEllipsisIcon().tintDrawable(ThemeColors.ellipsisIconColor)
            setImageDrawable(drawable)
            setOnClickListener { observer?.onEllipsisClicked() }
        }

        profileImageView = findViewById(R.id.spark_cell_profile_image)
        profileImageView.apply {
            setOnClickListener { observer?.onProfileImageClicked() }
        }
    }

    private fun expandMessage() {
        messageField.apply {
            // Int.MAX_VALUE removes the line limit, and clearing ellipsize stops the text from
            // being cut off with an ellipsis.
            maxLines = Int.MAX_VALUE
            ellipsize = null
        }
    }

    private fun collapseMessage() {
        messageField.apply {
            // A collapsed message shows at most four lines and ends with an ellipsis when the text
            // is longer.
            maxLines = 4
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * When visible is true, the comment count text is hidden and the comment indicator is shown in
     * its place. When it is false, the two are swapped.
     */
    private fun setCommentVisible(visible: Boolean) {
        if (visible) {
            commentTextView.visibility = View.GONE
            commentIndicator.visibility = View.VISIBLE
        } else {
            commentTextView.visibility = View.VISIBLE
            commentIndicator.visibility = View.GONE
        }
    }

    //
    // Loading Image
    //

    fun resetSparkImage() {
        // Used by the success listener in bind to clear the image of a blocked spark.
        sparkImageView.showLoadFailedImage()
    }

    private fun updateCommentIcon(selected: Boolean) {
        // Selected icons use the selected artwork tinted with the highlight color. Unselected
        // icons use the plain artwork tinted with the action icon color.
        val drawable = when (selected) {
            true -> { IconDrawables.getChatCommentSelectedIcon().tintDrawable(ThemeColors.highlightColor()) }
            false -> { IconDrawables.getChatCommentIcon().tintDrawable(ThemeColors.actionIconColor) }
        }
        // The icon is placed at the start of the text, with no icons on the other three sides.
        commentTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun updateLikeIcon(selected: Boolean) {
        val drawable = when (selected) {
            true -> { IconDrawables.getChatLikeSelectedIcon().tintDrawable(ThemeColors.highlightColor()) }
            false -> { IconDrawables.getChatLikeIcon().tintDrawable(ThemeColors.actionIconColor) }
        }
        likeTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    //
    // Translation
    //

    private fun bindTranslation(viewable: SparkViewable) {

        // Blocked content hides the translation views even when a translation exists.
        val shouldShowTranslationViews =
            viewable.hasTranslation() && !viewable.isBlocked()

        translationLabel.visibility =
            if (shouldShowTranslationViews) View.VISIBLE else View.GONE

        translationLink.visibility =
            if (shouldShowTranslationViews) View.VISIBLE else View.GONE

        val linkText = when (viewable.translationState()) {
            TranslationState.DISPLAY_TRANSLATION -> LocalizedStrings.getSparkViewOriginalButton()
            TranslationState.DISPLAY_ORIGINAL -> LocalizedStrings.getSparkViewTranslationButton()
            // When the feature is disabled, the link text is set to null.
            TranslationState.FEATURE_DISABLED -> null
        }

        translationLink.text = linkText

        // When a translation exists, the link's touch area grows by 40dp on the left and right and
        // 20dp on the top and bottom. Otherwise zeros are passed. The choice depends only on
        // hasTranslation, so a blocked spark with a translation still receives the larger values.
        val verticalDp = if (viewable.hasTranslation()) 20 else 0
        val horizontalDp = if (viewable.hasTranslation()) 40 else 0
        translationLink.increaseHitArea(
            horizontalDp,
            verticalDp,
            horizontalDp,
            verticalDp
        )
    }

    //
    // Bind
    //

    private fun showProfileLayoutHighlighted() {
        // The highlighted and plain profile layouts differ only in the title color. Both collapse
        // the message.
        pinnedSparkImage.visibility = View.GONE
        profileImageView.visibility = View.VISIBLE
        titleField.setTextColor(ThemeColors.highlightColor())
        collapseMessage()
    }

    private fun showProfileLayout() {
        pinnedSparkImage.visibility = View.GONE
        profileImageView.visibility = View.VISIBLE
        titleField.setTextColor(ThemeColors.primaryTextColor())
        collapseMessage()
    }

    private fun showPinnedLayout() {
        // A pinned spark shows the pin icon in place of the avatar and always shows the whole
        // message.
        pinnedSparkImage.visibility = View.VISIBLE
        profileImageView.visibility = View.GONE
        titleField.setTextColor(ThemeColors.primaryTextColor())
        expandMessage()
    }

    /**
     * Binds the [SparkViewable] model to views.
     */
    fun bind(viewable: SparkViewable) {
        // View
        if (viewable.isPinned()) {
            // The checks run in order: pinned, then highlighted, then plain. A spark that is both
            // pinned and highlighted gets the pinned layout with the primary title color.
            showPinnedLayout()
        } else if (viewable.isHighlighted()) {
            showProfileLayoutHighlighted()
        } else {
            showProfileLayout()
        }

        // Only COMMENT-type viewables swap the comment count for the indicator.
        setCommentVisible(viewable.viewableType() == ViewableType.COMMENT)
        updateLikeIcon(viewable.isLiked())
        updateCommentIcon(viewable.isCommented())
        // INVISIBLE keeps the dot's space in the layout, so the row's layout does not move when
        // the unread state changes.
        unreadIndicator.visibility = if (viewable.isUnread()) View.VISIBLE else View.INVISIBLE

        // Binding
        val imageSource = when {
            // Pinned and blocked sparks both get an empty profile image, so a recycled cell does
            // not keep the previous author's avatar.
            viewable.isPinned() -> ProfileImageSource.empty()
            viewable.isBlocked() -> ProfileImageSource.empty()
            else -> viewable.profileImage()
        }

        profileImageView.accept(imageSource)
        profileImageView.isClickable = viewable.isProfileClickDisabled().not()

        titleField.text = viewable.title
        dateField.text = viewable.dateText()

        // Blocked sparks show a localized placeholder in place of their message text.
        val messageMaybeForPrivate =
            when (viewable.isBlocked()) {
                true -> LocalizedStrings.getBlockedContentMessage()
                false -> viewable.message()
            }

        messageField.text = messageMaybeForPrivate
        likeTextView.text = viewable.likeText()
        commentTextView.text = viewable.commentText()
        messageField.visibility = if (viewable.hasMessage()) View.VISIBLE else View.GONE

        // This runs after the layout choice, which already set the collapsed or expanded state.
        // For example, an unpinned spark marked expanded is first collapsed to four lines, then
        // expanded here to unlimited lines. Nothing here collapses a pinned message.
        if (viewable.isMessageExpanded()) {
            expandMessage()
        }

        sparkImageView.visibility = if (viewable.hasImage()) View.VISIBLE else View.GONE
        // The progress bar starts hidden and is shown only when the load start listener fires.
        sparkImageProgressBar.visibility = View.GONE

        bindTranslation(viewable)

        // A blocked spark requests ImageSource.Empty, so no image is fetched for it.
        val imageSrc = when (viewable.isBlocked()) {
            true -> ImageSource.Empty
            false -> viewable.imageSource()
        }

        val showProgressBar = { d: Drawable? ->
            sparkImageProgressBar.visibility = View.VISIBLE
            Unit
        }

        // On a failed load the progress bar is hidden and the view shows its failure image.
        val hideProgressBar = { d: Drawable? ->
            sparkImageProgressBar.visibility = View.GONE
            sparkImageView.showLoadFailedImage()
            Unit
        }

        // The success listener checks isBlocked again. For a blocked spark it shows the failure
        // image and does not draw the loaded drawable. Otherwise it converts the drawable to a
        // bitmap for the aspect-ratio view; a null drawable gives a null bitmap.
        val onSuccess = { d: Drawable? ->
            sparkImageProgressBar.visibility = View.GONE
            when (viewable.isBlocked()) {
                false -> {
                    val bitmap = d?.toBitmap()
                    sparkImageView.setAspectImageBitmap(bitmap)
                }
                true -> {
                    resetSparkImage()
                }
            }
            Unit
        }

        // When a request is cleared, the bitmap is set to null so that the cell shows no image.
        val onEmpty = { d: Drawable? ->
            sparkImageProgressBar.visibility = View.GONE
            sparkImageView.setAspectImageBitmap(null)
            Unit
        }

        // These four names match the start, failed, success and cleared positions in
        // ImageLoader.load.
        val requestStartListener = showProgressBar
        val requestFailedListener = hideProgressBar
        val requestSuccessListener = onSuccess
        val requestClearedListener = onEmpty

        // Separate placeholder objects are passed for the placeholder and for the error image.
        val placeholderDrawable = ImageLoader.createPlaceholder()
        val errorDrawable = ImageLoader.createPlaceholder()
        val isCircular = true

        val options = ImageRequestOptions.forView(sparkImageView)

        // Passing this cell as the first argument ties the request to this view, and the options
        // come from sparkImageView.
        ImageLoader.load(
            this, imageSrc, placeholderDrawable, errorDrawable, isCircular, options,
            requestStartListener,
            requestFailedListener,
            requestSuccessListener,
            requestClearedListener
        )
    }

    //
    // Observer
    //

    interface Observer {
        fun onMessageClicked()
        fun onProfileImageClicked()
        fun onEllipsisClicked()
        fun onLikeClicked()
        fun onCommentClicked()
        fun onSparkImageClicked()
        fun onTranslationLinkClicked()
        fun onLinkClicked(url: String)
        fun onMentionClicked(userId: Int)
    }
}
