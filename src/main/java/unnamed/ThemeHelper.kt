package unnamed

import android.content.Context

object ThemeHelper {
    /**
     * True when the server's theme, known by its [updatedAt], is not the stored one: a theme was
     * changed on the server, or one exists there and none is stored yet.
     */
    @JvmStatic
    fun isThemeStale(context: Context, updatedAt: String?): Boolean =
        ThemeApplier.storedTheme(context)?.updatedAt != updatedAt
}
