/*
 * Renders a media item inside a rounded ConstraintLayout, switching between a loaded image and an
 * icon-and-label placeholder. bindViewable first applies the corner radius. It then picks the
 * image path or the placeholder path by whether the source is an EmptyImage, and finally requests
 * a load whose callbacks drive the progress bar and the image. The placeholder background colour
 * is applied to this view itself, not to a child container. Child views are looked up in init and
 * again in onFinishInflate.
 */
package com.elmemex.common.view.media.rounded

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.MediaPromptView
import unnamed.FontStyles
import unnamed.ImageSource
import unnamed.MediaCategoryType
import unnamed.MediaViewable
import unnamed.PhotoVerificationIcons
import unnamed.ResourceStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.load
import unnamed.placeholder
import unnamed.setRoundedOutline
import unnamed.tintDrawableWithDefaultMode

/**
 * A media preview view that displays a placeholder (with appropriate icon/text)
 * or loads an image into an ImageView with progress indication.
 *
 * ### Features
 * ## Supports three states:
 *    - Image (via [MediaViewable.source])
 *    - Placeholder icon/text (via [MediaViewable.mediaType] or [MediaViewable.icon])
 *    - Loading state (via [ProgressBar])
 * ## Applies theming from [ThemeColors] based on [MediaViewable.count]
 * ## Applies rounded corner styling from [MediaViewable.cornerRadius] (defaults to 20)
 *
 * ## Notes
 * The [MediaViewable.source] is always passed to load().
 * When no image is present, the placeholder icon and/or text is displayed.
 */
class RoundedMediaPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by bindViews, which init calls, so these fields are ready as soon as construction
     * ends.
     */
    private lateinit var imageView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var mediaPromptView: MediaPromptView
    private lateinit var defaultIconImageView: ImageView
    private lateinit var defaultTextView: TextView

    init {
        // Asks to fill the parent in both directions; params given by a parent's addView take the
        // place of these.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.media_preview_rounded_view, this)
        bindViews()
    }

    /**
     * Looks the child views up again once XML inflation finishes and reassigns the fields from the
     * children present at that point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    /**
     * Binds the provided [MediaViewable] to this view.
     *
     * @param viewable The MediaViewable to render.
     */
    fun bindViewable(viewable: MediaViewable) {
        // A null radius becomes 20; a radius of 12 is passed through unchanged.
        viewable.cornerRadius.let { setRoundedOutline(it ?: 20) }

        when (viewable.source) {
            !is ImageSource.EmptyImage -> {
                showImageView()
                hideDefaultContent()

                mediaPromptView.bindMediaType(viewable.mediaType)
            }
            else -> {
                // Hides and clears the image and stops the spinner, so only the placeholder shows.
                resetImageState()
                showDefaultContent(viewable)
                mediaPromptView.visibility = View.GONE
            }
        }

        // Requested for every item. onStart only shows the progress bar, while success and error
        // set the drawable directly without resizing the view.
        imageView.load(
            imageSource = viewable.source,
            placeholderDrawable = placeholder(),
            errorDrawable = placeholder(),
            useCrossfade = true,
            onStart = { setProgressVisible(true) },
            onSuccess = {
                setProgressVisible(false)
                imageView.setImageDrawable(it)
            },
            onError = {
                setProgressVisible(false)
                imageView.setImageDrawable(it)
            }
        )
    }

    private fun bindViews() {
        mediaPromptView = findViewById(R.id.rounded_media_preview_prompt_view)
        imageView = findViewById(R.id.rounded_media_preview_imageview)
        progressBar = findViewById(R.id.rounded_media_preview_progress_bar)
        defaultIconImageView = findViewById(R.id.rounded_media_preview_default_imageview)
        defaultTextView = findViewById(R.id.rounded_media_preview_default_textview)

        defaultTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        defaultTextView.setTextColor(ThemeColors.contentColor)
    }

    private fun resetImageState() {
        imageView.visibility = View.GONE
        imageView.setImageDrawable(null)
        setProgressVisible(false)
    }

    private fun showImageView() {
        imageView.visibility = View.VISIBLE
    }

    private fun hideDefaultContent() {
        imageView.setImageDrawable(null)
        // Both placeholder views are hidden; showDefaultContent turns them back on.
        defaultIconImageView.visibility = View.GONE
        defaultTextView.visibility = View.GONE
    }

    private fun showDefaultContent(viewable: MediaViewable) {
        // Both views are shown before the type is checked, because showFallbackIcon may then hide
        // the label again and the order must stay this way.
        defaultIconImageView.visibility = View.VISIBLE
        defaultTextView.visibility = View.VISIBLE

        // A null mediaType, or a type other than PDF, HTML or VIDEO, falls back to the item's own
        // icon.
        viewable.mediaType?.let { type ->
            when (type) {
                MediaCategoryType.PDF -> showPdfPlaceholder()
                MediaCategoryType.HTML -> showHtmlPlaceholder()
                MediaCategoryType.VIDEO -> showVideoPlaceholder()
                else -> showFallbackIcon(viewable)
            }
        } ?: showFallbackIcon(viewable)

        // Uses the same colour choice as the text: count 2 gives ThemeColors.blend(2, 0.65), and a
        // null count gives the default background.
        viewable.count?.let { index ->
            setDefaultBackgroundColor(ThemeColors.blend(index, 0.65))
        } ?: run {
            setDefaultBackgroundColor(ThemeColors.defaultBackground)
        }
    }

    private fun setDefaultBackgroundColor(bgColor: Int) {
        // Colours this whole view; the image path never resets the colour, so it keeps the last
        // placeholder background.
        setBackgroundColor(bgColor)
        defaultTextView.setTextColor(ThemeColors.contrastingTextColor(bgColor))
    }

    private fun showFallbackIcon(viewable: MediaViewable) {
        // The fallback shows only an icon, so the label is cleared and hidden.
        defaultTextView.text = null
        defaultTextView.visibility = View.GONE

        val icon = viewable.icon
        // A non-null icon is tinted with the content colour; a null icon clears the icon view.
        icon?.tintDrawableWithDefaultMode(ThemeColors.contentColor)
        defaultIconImageView.setImageDrawable(icon)
    }

    private fun showPdfPlaceholder() {
        defaultTextView.text = ResourceStrings.mediaPromptViewPdf
        defaultIconImageView.setImageDrawable(PhotoVerificationIcons.mediaPdfIcon)
    }

    private fun showVideoPlaceholder() {
        defaultTextView.text = ResourceStrings.mediaPromptPlayVideo
        defaultIconImageView.setImageDrawable(PhotoVerificationIcons.mediaVideoIcon)
    }

    private fun showHtmlPlaceholder() {
        defaultTextView.text = ResourceStrings.mediaPromptVisitLink
        defaultIconImageView.setImageDrawable(PhotoVerificationIcons.mediaHtmlIcon)
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
