/*
 * A parcelable image reference that is either nothing, a remote URL, or an in-memory bitmap. Every
 * factory turns a null, blank or missing input into EmptyImage, so callers get EmptyImage instead
 * of a RemoteImage with no usable URL. The type aliases and the duplicate create/from functions
 * all lead to the same three cases.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ImageSource : Parcelable {

    companion object {
        val Empty get() = EmptyImage
        fun create(url: String?) = RemoteImage.fromUrl(url)
    }

    typealias UrlSource = RemoteImage
    typealias Link = RemoteImage
    typealias DrawableSource = LocalImage
    typealias Resource = LocalImage

    @Parcelize
    object EmptyImage : ImageSource() {
        /**
         * Returns the same singleton, so EmptyImage.EMPTY and ImageSource.Empty are identical.
         */
        val EMPTY get() = this
    }

    @Parcelize
    data class RemoteImage(
        val url: String
    ) : ImageSource() {
        companion object {
            @JvmStatic
            fun fromUrl(url: String?): ImageSource {
                // Both null and whitespace-only input give EmptyImage: " " does, while "a" gives
                // RemoteImage("a").
                return if (url.isNullOrBlank()) EmptyImage else RemoteImage(url)
            }

            fun create(url: String?) = fromUrl(url)
            fun from(url: String?) = fromUrl(url)

            /** The first of [urls] (an entry's photos show as one). */
            fun fromUrl(urls: List<String>?) = fromUrl(urls?.firstOrNull())
        }

        override fun toString(): String = "Remote(url=$url)"
    }

    @Parcelize
    data class LocalImage(
        val bitmap: Bitmap
    ) : ImageSource() {
        companion object {
            fun fromDrawable(drawable: Drawable?): ImageSource {
                return if (drawable == null) {
                    EmptyImage
                } else {
                    // The drawable is drawn into a bitmap at this point, so the image holds that
                    // bitmap rather than the drawable.
                    LocalImage(drawable.toBitmap())
                }
            }

            fun create(drawable: Drawable?) = fromDrawable(drawable)
        }

        override fun toString(): String = "Local(bitmap=$bitmap)"
    }
}

/** An icon, as the received pins show it. */
typealias IconSource = ImageSource
