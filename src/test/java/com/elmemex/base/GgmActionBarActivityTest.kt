/*
 * Checks, without the stub server, that one of the app's toolbar screens, the profile's start-date
 * picker, puts its title and up button in its own toolbar. The toolbar found by id must be the
 * same object the activity exposes, and setBackButtonVisible(false) must clear the action bar's up
 * flag.
 */
package com.elmemex.base

import androidx.appcompat.app.ActionBar
import com.elmemex.R
import com.elmemex.common.view.CenteredToolbar
import com.elmemex.profile.datepicker.ProfileDatePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class GgmActionBarActivityTest {

    /** One of the app's toolbar screens (the profile's date picker) shows its title and up button in its toolbar. */
    @Test
    fun screenShowsItsTitleAndUpButtonInItsToolbar() {
        val intent = ProfileDatePickerActivity.createStartDateIntent(RuntimeEnvironment.getApplication(), LocalDate.of(2024, 3, 1))
        val screen = Robolectric.buildActivity(ProfileDatePickerActivity::class.java, intent).setup().get()

        val toolbar = screen.findViewById<CenteredToolbar>(R.id.toolbar)
        assertSame(toolbar, screen.toolbar)
        assertEquals("Start date", toolbar.centeredTitle)
        val bar = screen.supportActionBar!!
        // Masking with DISPLAY_HOME_AS_UP ignores the other display flags: the result equals the
        // flag when it is set and 0 once it is cleared.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)

        screen.setBackButtonVisible(false)
        assertEquals(0, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
    }
}
