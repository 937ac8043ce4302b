package unnamed

import android.graphics.drawable.Drawable

/**
 * The media row of a buzz's detail: the buzz's file (a PDF, a video or a web page, by [category])
 * at [url], shown as its preview; a tap opens the file.
 */
interface BuzzMediaItem : MediaViewable, ViewItem {
    /** The buzz's id. */
    val id: Long?
    val fileLink: String?

    /** True when the file needs no row of its own: an image, or no file and no image preview. */
    fun isPreviewable(): Boolean

    val buzzId: Long get() = requireNotNull(id) { "A buzz media item without its buzz id" }
    val category get() = fileItemType
    val url get() = fileLink

    override val cornerRadius: Int? get() = null
    override val defaultEmptyImage: Drawable? get() = IconDrawables.getBuzzTabSelectedIcon()
}

typealias BuzzDetailMediaItem = BuzzMediaItem
