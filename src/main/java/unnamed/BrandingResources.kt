/*
 * Holds a branding setup: four optional colors parsed from hex strings, an optional logo bitmap
 * wrapped as a drawable, and string overrides keyed by resource entry name. Colors and logo are
 * resolved once in init, and a color that fails to parse becomes null. String lookups go through
 * getResourceString, which prefers an override. getFormattedString and getPluralString then pass
 * the text through PlaceholderFormatter.format, which turns `%@` and `$@` into Java specifiers
 * before calling String.format.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

class BrandingResources(val context: Context,
                        firstColorHex: String?,
                        secondColorHex: String?,
                        thirdColorHex: String?,
                        fourthColorHex: String?,
                        stringOverrides: Map<String, String>?,
                        logoBitmap: Bitmap?) {

    // ----------------------------------------------------------------------------
    // INSTANCE PROPERTIES
    // ----------------------------------------------------------------------------

    private val stringOverrides: Map<String, String> = stringOverrides ?: emptyMap()
    /**
     * Each color is null when its hex string is null, blank or unparseable; otherwise it is a
     * packed ARGB int.
     */
    val firstColor: Int?
    val secondColor: Int?
    val thirdColor: Int?
    val fourthColor: Int?
    val logo: Drawable?

    init {
        firstColor = parseColor(firstColorHex)
        secondColor = parseColor(secondColorHex)
        thirdColor = parseColor(thirdColorHex)
        fourthColor = parseColor(fourthColorHex)
        // Passing context.resources lets the drawable take its target density from the context's
        // display metrics.
        logo = if (logoBitmap != null) BitmapDrawable(context.resources, logoBitmap) else null
    }

    // ----------------------------------------------------------------------------
    // PUBLIC METHODS: Class
    // ----------------------------------------------------------------------------

    /**
     * Formats a string whose placeholders may be written as `%@` or `$@`.
     */
    companion object PlaceholderFormatter
    {
        // For example, "%1$@ of %2$@" becomes "%1$s of %2$s" and "Hi %@" becomes "Hi %s". Fewer
        // args than specifiers makes String.format throw.
        fun format(stringWithPlaceholder: String, vararg args: Any): String {
            // Turn %@ and $@ placeholders into Java format specifiers
            val javaStringWithPlaceholder = stringWithPlaceholder.replace("%@", "%s")
                .replace("\$@", "\$s")
            return String.format(javaStringWithPlaceholder, *args)
        }
    }

    // ----------------------------------------------------------------------------
    // METHODS
    // ----------------------------------------------------------------------------

    fun parseColor(colorHex: String?): Int? {
        // Null or blank input returns null without logging; only a non-blank string that fails to
        // parse is logged.
        return if (colorHex != null && !colorHex.isBlank()) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                // IllegalArgumentException otherwise.
                return Color.parseColor(colorHex)
            } catch (e: IllegalArgumentException) {
                // The exception is caught so one bad color yields null instead of failing
                // construction.
                Logger.logError(e, "convertHexToColor Failed");
                return null
            }
        } else {
            null
        }
    }

    fun getDrawable(@DrawableRes resId: Int): Drawable? {
        return DrawableLoader.getDrawable(context, resId)
    }

    /**
     * The quantity only selects the plural form for the locale and is not added to formatArgs, so
     * it must be passed there too if the text has a placeholder for it.
     */
    fun getPluralString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): String {
        val stringWithPlaceholder = context.getResources().getQuantityString(resId, quantity)
        return PlaceholderFormatter.format(stringWithPlaceholder, *formatArgs)
    }

    /**
     * Returns the string for [resourceId], or its override if one exists.
     */
    fun getResourceString(@StringRes resourceId: Int): String {
        // The default is read before the try, so an unknown resourceId throws here rather than
        // falling back.
        val defaultString: String = context.getString(resourceId)

        try {
            // Overrides are keyed by entry name, such as "app_name" for R.string.app_name, not by
            // the integer id.
            val resName = context.resources.getResourceEntryName(resourceId)

            // Attempt to find an override value for this resource:
            return stringOverrides[resName] ?: defaultString
        } catch (ex: Resources.NotFoundException) {
            // Return the default value:
            return defaultString
        }
    }


    /**
     * Returns the string for [resourceId], or its override, formatted with [formatArgs].
     */
    fun getFormattedString(@StringRes resourceId: Int, vararg formatArgs: String): String {
        // The override text, if any, is formatted too, so overrides may use `%@` placeholders.
        return PlaceholderFormatter.format(getResourceString(resourceId = resourceId), *formatArgs)
    }
}
