package unnamed

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Gives the status bar the company's toolbar colour, with dark icons where white ones would not
 * read on it.
 */
object StatusBarHelper {

    @JvmStatic
    fun applyStatusBarStyle(activity: Activity) {
        val window = activity.window
        val color = ThemeColors.toolbarColor()
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            ThemeColors.contrastColor(color) != Color.WHITE
    }
}
