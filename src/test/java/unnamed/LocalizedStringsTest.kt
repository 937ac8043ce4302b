/*
 * Checks LocalizedStrings against the app's resources, with AppStrings given the application
 * before each test. It covers plain, formatted and plural strings, including an argument built
 * from a list.
 */
package unnamed

import android.app.Application
import com.elmemex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** LocalizedStrings gives the app's resource text for each id, with its arguments filled in. */
@RunWith(RobolectricTestRunner::class)
class LocalizedStringsTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppStrings.initialize(app)
    }

    @Test
    fun stringByIdIsTheResourceText() {
        assertEquals(app.getString(R.string.ok_button_title), LocalizedStrings.getOkButtonTitle())
        // Also pins the default-locale text itself, so a change to the resource shows up here as
        // well as in the line above.
        assertEquals("OK", LocalizedStrings.getOkButtonTitle())
    }

    @Test
    fun formatAndPluralStringsFillTheirArguments() {
        assertEquals("Welcome, Ann!", LocalizedStrings.getHoldingWelcomeMessage("Ann"))
        assertEquals("1 task", LocalizedStrings.getTasksChecklistFooterTitle(1))
        assertEquals("3 tasks", LocalizedStrings.getTasksChecklistFooterTitle(3))
        // Only the first group's name is shown; the count covers the remaining names, two out of
        // the three given.
        assertEquals("Sales and 2 other groups", LocalizedStrings.getMentionExtraGroupCount(listOf("Sales", "Support", "Kitchen")))
    }
}
