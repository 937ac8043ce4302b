/*
 * Provides three app typefaces, loaded lazily from font resources through the app context, and
 * pairs them with a text size to make a TypefaceSpec. Each style method has aliases so callers can
 * use more than one name for the same style.
 */
package unnamed

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object FontStyles {
    /**
     * Each typeface loads on first read through its provider object, using the synchronized
     * default of lazy, and is then reused.
     */
    val regularTypeface    by lazy(RegularTypefaceProvider)
    val boldTypeface       by lazy(BoldTypefaceProvider)
    val semiboldTypeface   by lazy(SemiboldTypefaceProvider)

    private object RegularTypefaceProvider : () -> Typeface {
        // The !! throws if the font resource cannot be loaded, so the failure shows up on first
        // use of the typeface.
        override fun invoke(): Typeface =
            ResourcesCompat.getFont(
                AppStrings.getInstance().context,
                FontRes.ibm_plex_sans_regular
            )!!
    }

    private object BoldTypefaceProvider : () -> Typeface {
        override fun invoke(): Typeface =
            ResourcesCompat.getFont(
                AppStrings.getInstance().context,
                FontRes.ibm_plex_sans_bold
            )!!
    }

    private object SemiboldTypefaceProvider : () -> Typeface {
        override fun invoke(): Typeface =
            ResourcesCompat.getFont(
                AppStrings.getInstance().context,
                FontRes.ibm_plex_sans_semibold
            )!!
    }

    /**
     * Reading the lazy typeface here triggers loading on the first call.
     */
    @JvmStatic
    fun regularStyle(fontSize: TextSize): TypefaceSpec =
        TypefaceSpec(
            regularTypeface,
            fontSize.size
        )

    @JvmStatic
    fun boldStyle(fontSize: TextSize): TypefaceSpec =
        TypefaceSpec(
            boldTypeface,
            fontSize.size
        )

    @JvmStatic
    fun semiboldStyle(fontSize: TextSize): TypefaceSpec =
        TypefaceSpec(
            semiboldTypeface,
            fontSize.size
        )

    /**
     * These names forward to the three style methods; titleStyle is the bold style.
     */
    @JvmStatic fun regular(fontSize: TextSize) = regularStyle(fontSize)
    @JvmStatic fun getRegularStyle(fontSize: TextSize) = regularStyle(fontSize)
    @JvmStatic fun semibold(fontSize: TextSize) = semiboldStyle(fontSize)
    @JvmStatic fun getSemiboldStyle(fontSize: TextSize) = semiboldStyle(fontSize)
    @JvmStatic fun bold(fontSize: TextSize) = boldStyle(fontSize)
    @JvmStatic fun titleStyle(fontSize: TextSize) = boldStyle(fontSize)
}
