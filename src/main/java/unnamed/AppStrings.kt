package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * The app's text and icons, read from its resources through the application Context. One
 * instance for the process: the Application sets it up with [initialize] before anything asks
 * for a string; [getInstance] hands it out.
 */
class AppStrings private constructor(val context: Context) {

    fun getString(id: Int): String = context.getString(id)

    /** Fills the string's format arguments (%1$s, %2$s...) with [args], in order. */
    fun getFormattedString(id: Int, vararg args: String): String = context.getString(id, *args)

    /** [count] picks the plural form; [args] fill its format arguments. */
    fun getQuantityString(id: Int, count: Int, vararg args: Any): String =
        context.resources.getQuantityString(id, count, *args)

    fun getDrawable(id: Int): Drawable = ContextCompat.getDrawable(context, id)!!

    /**
     * The company's own logo. The company theme brings it (BrandingResources.logo, set up by the
     * theme download, not joined yet); until then there is none and IconDrawables.getLogoDrawable
     * shows the bundled logo.
     */
    fun getCustomLogo(): Drawable? = null

    companion object {
        private var instance: AppStrings? = null

        /** Sets up the strings over the application's Context; called once at start. */
        @JvmStatic
        fun initialize(context: Context) {
            instance = AppStrings(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): AppStrings =
            instance ?: throw IllegalStateException("AppStrings.initialize was not called")
    }
}
