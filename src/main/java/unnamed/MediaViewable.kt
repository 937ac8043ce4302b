package unnamed

import android.graphics.drawable.Drawable

/** What a RoundedMediaPreviewView shows; the second names are the ones the view reads. */
interface MediaViewable {
    val previewImage: ImageSource
    val fileItemType: MediaCategoryType?
    val cornerRadius: Int?
    val defaultBackgroundColor: Int?
    val defaultEmptyImage: Drawable?

    val source get() = previewImage
    val mediaType get() = fileItemType
    val count get() = defaultBackgroundColor
    val icon get() = defaultEmptyImage
}
