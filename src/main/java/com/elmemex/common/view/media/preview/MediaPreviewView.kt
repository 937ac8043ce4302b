/*
 * Displays one media item either as an image preview sized to the screen width or as a coloured
 * placeholder block with an icon and label for PDF, HTML and video items. bindViewable is the
 * single entry point. It hides the whole view for hidden items, chooses preview or placeholder by
 * whether the item's owner is an EmptyImage, and then requests an image load. The load callbacks
 * toggle the progress bar and resize the image view. Both constructors inflate the layout and then
 * look up the child views, so every lateinit field is assigned before any bind.
 */
package com.elmemex.common.view.media.preview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.MediaPromptView
import unnamed.FontStyles
import unnamed.ImageSource
import unnamed.MediaCategoryType
import unnamed.MediaItemSummary
import unnamed.PhotoVerificationIcons
import unnamed.ResourceStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.load
import unnamed.lookup
import unnamed.placeholder

class MediaPreviewView : LinearLayout {

    private lateinit var previewContainer: FrameLayout
    private lateinit var imageView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var mediaPromptView: MediaPromptView
    private lateinit var defaultContentContainer: LinearLayout
    private lateinit var defaultIconImageView: ImageView
    private lateinit var defaultTextView: TextView

    /**
     * Inflation must come before bindViews, because the findViewById calls only find children that
     * the inflated layout has already added.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.media_preview_view, this)
    }

    private fun bindViews() {
        orientation = VERTICAL
        // Asks for full parent width and wrapped height, unless a parent assigns its own params
        // when it adds this view.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        previewContainer = findViewById(R.id.media_preview_content_container)
        mediaPromptView = findViewById(R.id.media_with_preview_media_prompt_view)
        imageView = findViewById(R.id.media_with_preview_image_view)
        progressBar = findViewById(R.id.media_with_preview_progress_bar)
        defaultContentContainer = findViewById(R.id.media_with_preview_default_content_container)
        defaultIconImageView = findViewById(R.id.media_with_preview_default_icon_imageview)
        defaultTextView = findViewById(R.id.media_with_preview_default_textview)

        defaultTextView.applyFont(FontStyles.semiboldStyle(TextSize.SP_15))
        // This is only the starting colour: setDefaultBackgroundColor replaces it with a
        // contrasting colour on every placeholder bind.
        defaultTextView.setTextColor(ThemeColors.contentColor)
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showPreview() {
        previewContainer.visibility = View.VISIBLE
    }

    private fun hidePreview() {
        previewContainer.visibility = View.GONE
        // Clears the image and stops the spinner so nothing from an earlier bind stays under the
        // placeholder.
        imageView.setImageDrawable(null)
        setProgressVisible(false)
    }

    private fun showDefaultContent(item: MediaItemSummary) {
        defaultContentContainer.visibility = View.VISIBLE

        // Other media types show no placeholder text or icon.
        when (item.details) {
            MediaCategoryType.PDF -> showPdfPlaceholder()
            MediaCategoryType.HTML -> showHtmlPlaceholder()
            MediaCategoryType.VIDEO -> showVideoPlaceholder()
            else -> { /* no placeholder for other media types */
                // Resetting text and icon keeps a PDF, HTML or video label from an earlier bind
                // from carrying over to this item.
                defaultTextView.text = ""
                defaultIconImageView.setImageDrawable(null)
            }
        }

        // A non-null count picks a blended theme colour, for example count 2 gives
        // ThemeColors.blend(2, 0.65). A null count falls back to the default background.
        item.count?.let { index ->
            setDefaultBackgroundColor(ThemeColors.blend(index, 0.65))
        } ?: run {
            setDefaultBackgroundColor(ThemeColors.defaultBackground)
        }
    }

    private fun hideDefaultContent() {
        imageView.setImageDrawable(null)
        defaultContentContainer.visibility = View.GONE
    }

    private fun setDefaultBackgroundColor(bgColor: Int) {
        defaultContentContainer.setBackgroundColor(bgColor)
        // The label colour is derived from the chosen background, so it changes with every
        // background change.
        defaultTextView.setTextColor(ThemeColors.contrastingTextColor(bgColor))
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

    private fun setPreviewDrawable(drawable: Drawable?) {
        // A null drawable is ignored, so that callback leaves the current size and image in place.
        if (drawable == null) return
        // Height for the screen width that keeps the drawable's aspect ratio
        val drawableHeight = (context.resources.configuration.screenWidthDp * drawable.intrinsicHeight) / drawable.intrinsicWidth
        val height = lookup(drawableHeight)
        // Full width, with the height computed above.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        imageView.layoutParams = layoutParams
        imageView.setImageDrawable(drawable)
    }

    /**
     * Binds a [MediaItemSummary] and its associated [MediaCategoryType].
     */
    fun bindViewable(viewable: MediaItemSummary) {
        // Hidden items return here, before any image load is requested.
        if (viewable.isHidden) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        // Any real source shows the preview with the prompt for the item's category; an EmptyImage
        // shows the placeholder and hides the prompt.
        when (viewable.owner) {
            !is ImageSource.EmptyImage -> {
                showPreview()
                hideDefaultContent()

                mediaPromptView.bindMediaType(viewable.details)
            }
            else -> {
                hidePreview()
                showDefaultContent(viewable)
                mediaPromptView.visibility = View.GONE
            }
        }

        // Runs for every visible item, including EmptyImage ones. Every callback passes its
        // drawable through setPreviewDrawable, which resizes the image view. onStart shows the
        // progress bar and the other three callbacks hide it.
        imageView.load(
            viewable.owner,
            placeholderDrawable = placeholder(),
            errorDrawable = placeholder(),
            useCrossfade = true,
            onStart = {
                this.setProgressVisible(true)
                this.setPreviewDrawable(it)
            },
            onSuccess = {
                this.setProgressVisible(false)
                this.setPreviewDrawable(it)
            },
            onError = {
                this.setProgressVisible(false)
                this.setPreviewDrawable(it)
            },
            onCancel = {
                this.setProgressVisible(false)
                this.setPreviewDrawable(it)
            },
        )
    }
}
