package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import java.util.Locale

/**
 * The app's text and icons: the [BrandingResources] of the stored company theme (its strings for
 * the device's language and its logo) over the application's resources. One instance for the
 * process: the Application sets it up with [initialize] before anything asks for a string;
 * [getInstance] hands it out.
 */
class AppStrings private constructor(private val branding: BrandingResources) {

    val context: Context get() = branding.context

    fun getString(id: Int): String = branding.getResourceString(id)

    /** Fills the string's format arguments (%1$s, %2$s...) with [args], in order. */
    fun getFormattedString(id: Int, vararg args: String): String = branding.getFormattedString(id, *args)

    /** [count] picks the plural form; [args] fill its format arguments. */
    fun getQuantityString(id: Int, count: Int, vararg args: Any): String = branding.getPluralString(id, count, *args)

    fun getDrawable(id: Int): Drawable = branding.getDrawable(id)!!

    /** The company's own logo from the stored theme; null when it has none. */
    fun getCustomLogo(): Drawable? = branding.logo

    companion object {
        private var instance: AppStrings? = null

        /** Sets up the strings over the application's Context and the stored theme; called at start. */
        @JvmStatic
        fun initialize(context: Context) {
            val appContext = context.applicationContext
            val theme = ThemeApplier.storedTheme(appContext)?.companyTheme
            val colors = theme?.colors
            instance = AppStrings(BrandingResources(appContext, colors?.primaryColor, colors?.secondaryColor,
                colors?.accentColor, colors?.topNavigationBackgroundColor,
                theme?.getStringMap(Locale.getDefault().language), ThemeApplier.storedLogo()))
        }

        @JvmStatic
        fun getInstance(): AppStrings =
            instance ?: throw IllegalStateException("AppStrings.initialize was not called")
    }
}
