package unnamed

import android.graphics.drawable.Drawable

/** What a MediaThumbnailView shows; the second names are the ones the view reads. */
interface MediaThumbnailViewable {
    val previewImage: ImageSource
    val fileCategoryType: MediaCategoryType
    val defaultPlaceholderImage: Drawable

    val imageSource get() = previewImage
    val category get() = fileCategoryType
    val placeholder get() = defaultPlaceholderImage
}
