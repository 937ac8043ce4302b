package unnamed

/** dp values in pixels, in the spellings that screens use; all go through DensityUtils.dpToPx. */
val Int.px: Int get() = DensityUtils.dpToPx(this)
val Int.dp: Int get() = DensityUtils.dpToPx(this)
fun Int.dp(): Int = DensityUtils.dpToPx(this)
fun Int.dpAsPx(): Int = DensityUtils.dpToPx(this)
fun Int.dpToPx(): Int = DensityUtils.dpToPx(this)
fun Int.lookup(): Int = DensityUtils.dpToPx(this)
val Int.lookup: Int get() = DensityUtils.dpToPx(this)
@JvmName("dpOf") fun dp(dp: Int): Int = DensityUtils.dpToPx(dp)
@JvmName("dpToPxOf") fun dpToPx(dp: Int): Int = DensityUtils.dpToPx(dp)

typealias Dimensions = DensityUtils
typealias DimensionUtils = DensityUtils

object ScreenDensity {
    fun toPixels(dp: Int): Float = DensityUtils.dpToPx(dp).toFloat()
}
