package com.elmemex.base

import android.os.Bundle
import androidx.appcompat.app.ActionBar
import com.elmemex.R
import com.elmemex.common.view.CenteredToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GgmActionBarActivityTest {

    /** A screen as the app's toolbar screens are made (no real one builds yet): the shared layout, a title set on start. */
    class TitledScreen : GgmActionBarActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.standard_toolbar_container_activity)
        }

        override fun onStart() {
            super.onStart()
            setActionBarTitle("Report sent")
        }
    }

    @Test
    fun screenShowsItsTitleAndUpButtonInItsToolbar() {
        val screen = Robolectric.buildActivity(TitledScreen::class.java).setup().get()

        val toolbar = screen.findViewById<CenteredToolbar>(R.id.toolbar)
        assertSame(toolbar, screen.toolbar)
        assertEquals("Report sent", toolbar.centeredTitle)
        val bar = screen.supportActionBar!!
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)

        screen.setBackButtonVisible(false)
        assertEquals(0, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
    }
}
