package com.elmemex.common.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppStrings
import unnamed.ThemeApplier

@RunWith(RobolectricTestRunner::class)
class StatusViewTest {

    @Test
    fun loadingThenErrorThenContent() {
        val context = RuntimeEnvironment.getApplication()
        // What the application sets up at start, before any screen.
        AppStrings.initialize(context)
        ThemeApplier.load(context)
        val statusView = StatusView(context)
        val spinner = statusView.getChildAt(0) as ProgressBar
        val title = statusView.getChildAt(1) as TextView
        val body = statusView.getChildAt(2) as TextView

        // A screen starts loading: the spinner alone.
        statusView.showLoading()
        assertEquals(View.VISIBLE, statusView.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)
        assertEquals(View.GONE, title.visibility)

        // The load fails: the texts replace the spinner.
        statusView.showError("No connection", "Pull down to try again.")
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("No connection", title.text.toString())
        assertEquals("Pull down to try again.", body.text.toString())

        // The retry succeeds: the content shows and the status view goes.
        statusView.hide()
        assertEquals(View.GONE, statusView.visibility)
    }
}
