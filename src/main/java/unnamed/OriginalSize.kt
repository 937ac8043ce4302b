package unnamed

import kotlinx.parcelize.Parcelize

/** Represents the size of the original image. */
@Parcelize
object OriginalSize : Size() {
    /**
     * As a singleton it prints a fixed name instead of a hash-based default.
     */
    override fun toString() = "coil.size.OriginalSize"
}
