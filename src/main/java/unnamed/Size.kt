package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The size an image is loaded at: a size in pixels, or the image's own ([OriginalSize]). */
abstract class Size : Parcelable

/** A size of [width] by [height] pixels. */
@Parcelize
data class PixelSize(val width: Int, val height: Int) : Size()

/** Gives the size to load an image at (waiting, if need be, for a view to be laid out). */
interface SizeResolver {
    suspend fun fetchSize(): Size
}

typealias SizeProvider = SizeResolver
