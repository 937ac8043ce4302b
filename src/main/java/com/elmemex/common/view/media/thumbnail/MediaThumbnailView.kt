/*
 * Shows a media image with an optional icon overlay on top of it. The constructor inflates the
 * layout and binds the two image views, and onFinishInflate binds them again when the view comes
 * from XML. bindViewable loads the image source into the media view and then picks the overlay,
 * dimming the media view whenever an overlay is shown.
 */
package com.elmemex.common.view.media.thumbnail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.IconDrawables
import unnamed.ImageSource
import unnamed.MediaCategoryType
import unnamed.MediaThumbnailViewable
import unnamed.ThemeColors
import unnamed.defaultOptions
import unnamed.load
import unnamed.setRoundedOutline
import unnamed.tintDrawableWithDefaultMode

class MediaThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Both image views are assigned only in initViews, so bindViewable and setOverlay need it to
     * have run first.
     */
    private lateinit var mediaImageView: ImageView
    private lateinit var overlayImageView: ImageView

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.media_thumbnail_view, this)
        initViews()
    }

    private fun setOverlay(viewable: MediaThumbnailViewable) {
        // The placeholder is used only when there is no image and no category. An empty image with
        // category PDF still gets the PDF icon. Any other case, such as category NONE with a real
        // image, gets no overlay.
        var overlayDrawable: Drawable? =
            if (viewable.imageSource is ImageSource.EmptyImage
                && viewable.category == MediaCategoryType.NONE) {
                viewable.placeholder
            } else if (viewable.category == MediaCategoryType.PDF) {
                IconDrawables.getMediaPdfIcon()
            } else if (viewable.category == MediaCategoryType.HTML) {
                IconDrawables.getMediaHtmlIcon()
            } else if (viewable.category == MediaCategoryType.VIDEO) {
                IconDrawables.getMediaVideoIcon()
            } else {
                null
            }

        overlayImageView.setImageDrawable(overlayDrawable?.tintDrawableWithDefaultMode(ThemeColors.backgroundColor))

        // The filter is cleared in the null case so that a view bound again after showing an icon
        // does not stay dimmed.
        if (overlayDrawable != null) {
            mediaImageView.setColorFilter(ThemeColors.mediaTintColor)
        } else {
            mediaImageView.colorFilter = null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Bind views
        initViews()
    }

    fun initViews() {
        setRoundedOutline(this, 9)

        mediaImageView = findViewById(R.id.media_thumbnail_imageview)
        overlayImageView = findViewById(R.id.media_thumbnail_overlay_imageview)
    }

    fun bindViewable(viewable: MediaThumbnailViewable) {
        // Update media
        mediaImageView.load(
            viewable.imageSource,
            defaultOptions(),
            defaultOptions(),
        )

        // Update overlay
        setOverlay(viewable)
    }
}
