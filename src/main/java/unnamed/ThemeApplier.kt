package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.elmemex.util.ImageFileStore
import com.google.gson.Gson

/**
 * Keeps the company theme that DownloadThemeActivity downloads and applies it: the theme response
 * is stored as JSON in the "ThemePrefs" preferences, the company logo in the [ImageFileStore], and
 * the theme's colours go to ThemeColors. The application calls [load] at start, so ThemeColors holds
 * the stored theme's colours, or the defaults in colors.xml until a theme is stored.
 */
object ThemeApplier {
    private const val PREFERENCES = "ThemePrefs"
    private const val THEME_KEY = "THEME_KEY"

    /** Puts the stored theme's colours (or the defaults) into ThemeColors. */
    @JvmStatic
    fun load(context: Context) {
        val appContext = context.applicationContext
        ThemeColors.load(appContext, storedTheme(appContext)?.companyTheme?.colors)
    }

    /**
     * Stores [themes] and the company [logo] (null: the company has none, so a stored one is
     * removed), then applies the new colours. commit() writes synchronously: this runs off the main
     * thread, before the screen moves on.
     */
    @JvmStatic
    fun applyTheme(context: Context, themes: ThemeResponse, logo: Bitmap?) {
        preferences(context).edit().putString(THEME_KEY, Gson().toJson(themes)).commit()
        val logoStore = ImageFileStore()
        if (logo == null) {
            logoStore.deleteFileOfType(ImageFileStore.FileType.COMPANY_LOGO)
        } else {
            logoStore.saveBitmap(logo, ImageFileStore.FileType.COMPANY_LOGO)
        }
        load(context)
    }

    /**
     * The download is taking long and the user may skip it: the app then goes on with the theme
     * it has, so that theme (or the defaults) is applied now.
     */
    @JvmStatic
    fun showSkipLink(context: Context) = load(context)

    /** The stored theme response, or null when none is stored. */
    @JvmStatic
    fun storedTheme(context: Context): ThemeResponse? =
        preferences(context).getString(THEME_KEY, null)?.let { Gson().fromJson(it, ThemeResponse::class.java) }

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
