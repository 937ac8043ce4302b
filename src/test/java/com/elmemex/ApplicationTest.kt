package com.elmemex

import android.app.Activity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppStrings
import unnamed.EventSink
import unnamed.KinesisLogger
import unnamed.LogoutService
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {

    /**
     * The application named in the manifest sets up strings and the API client at start, tracks
     * the resumed screen, and sends the app's open, foreground and background to the analytics
     * stream, flushed when the app goes to the background.
     */
    @Test
    fun startWiresStringsClientTrackerAndAnalytics() {
        val app = RuntimeEnvironment.getApplication() as Application
        assertEquals(app.getString(R.string.app_name), AppStrings.getInstance().getString(R.string.app_name))
        assertNotNull(ServiceLocator.getInstance().getService(LogoutService::class.java))

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(screen.get(), Application.currentActivity())
        screen.pause().stop()
        assertNull(Application.tracker.currentActivity())

        val stream = EventSink.instance.logSink as KinesisLogger
        shadowOf(stream.handlerThread.looper).idle()
        val events = stream.recorder.submittedRecords.map { JSONObject(it).getString("event_name") }
        assertEquals(listOf("app_open", "app_foreground", "app_background"), events)
    }
}
