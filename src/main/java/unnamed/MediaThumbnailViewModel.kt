/*
 * Carries the preview image, media category and placeholder drawable that a thumbnail view
 * displays, and builds them from two optional NudgeMedia objects.
 */
package unnamed

import android.graphics.drawable.Drawable

/**
 * ViewModel for a MediaThumbnailView
 */

data class MediaThumbnailViewModel(
    override val previewImage: ImageSource,
    override val fileCategoryType: MediaCategoryType,
    override val defaultPlaceholderImage: Drawable)
    : MediaThumbnailViewable {

    // Factory:

    companion object Factory {

        fun create(previewMedia: NudgeMedia?, categoryMedia: NudgeMedia?): MediaThumbnailViewModel {
            // The category falls back to NONE when categoryMedia or its type is null, and the
            // placeholder is always the same icon.
            return MediaThumbnailViewModel(
                previewImage = ImageSource.RemoteImage.fromUrl(url = previewMedia?.link),
                fileCategoryType = categoryMedia?.mediaCategoryType ?: MediaCategoryType.NONE,
                defaultPlaceholderImage = IconDrawables.getBuzzTabSelectedIcon())
        }
    }
}
