/*
 * Runs ThemeApplier against the application context and reads ThemeColors back. load with nothing
 * stored gives the defaults from colors.xml. applyTheme takes a ThemeResponse parsed by Gson from
 * the server's JSON shape, and the colours then follow it; a later load must give the same colours
 * again. A second test shows that an empty colour string leaves that colour at its default.
 */
package unnamed

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.elmemex.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeColorsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun colorsFollowTheStoredCompanyTheme() {
        // At start nothing is stored: the defaults from colors.xml.
        ThemeApplier.load(context)
        assertEquals(ContextCompat.getColor(context, R.color.company_primary), ThemeColors.primaryColor())
        assertEquals(ContextCompat.getColor(context, R.color.company_accent), ThemeColors.accentColor)

        // The theme as the server sends it, stored as DownloadThemeActivity stores it.
        val response = Gson().fromJson(
            """{"company_theme":{"colors":{"primary":"#123456","secondary":"#234567","accent":"#345678",
               "top_navigation_background":"#456789"}},"updated_at":"2024-05-01T10:00:00Z"}""",
            ThemeResponse::class.java
        )
        // Both the in-memory colours checked next and the stored theme read by the load below come
        // from this call.
        ThemeApplier.applyTheme(context, response, null)
        assertEquals(Color.parseColor("#123456"), ThemeColors.getPrimaryColor())
        assertEquals(Color.parseColor("#345678"), ThemeColors.accent)
        // The top_navigation_background value is the one toolbarColor returns.
        assertEquals(Color.parseColor("#456789"), ThemeColors.toolbarColor())

        // The next start reads the stored theme.
        ThemeApplier.load(context)
        // Read after the reload, so the colour applied earlier must survive load.
        assertEquals(Color.parseColor("#234567"), ThemeColors.getSecondaryColor())
        // The stored theme has the same updated_at text, so isThemeStale returns false.
        assertEquals(false, ThemeHelper.isThemeStale(context, "2024-05-01T10:00:00Z"))
    }

    /** A theme with a colour left empty keeps that colour's default. */
    @Test
    fun anEmptyColorKeepsItsDefault() {
        val response = Gson().fromJson(
            """{"company_theme":{"colors":{"primary":"","accent":"#345678"}},"updated_at":"2024-05-01T10:00:00Z"}""",
            ThemeResponse::class.java
        )
        ThemeApplier.applyTheme(context, response, null)
        // An empty primary string falls back to the default, while the accent from the same
        // response is still applied.
        assertEquals(ContextCompat.getColor(context, R.color.company_primary), ThemeColors.primaryColor())
        assertEquals(Color.parseColor("#345678"), ThemeColors.accent)
    }
}
