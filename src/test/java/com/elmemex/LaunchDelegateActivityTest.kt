package com.elmemex

import com.elmemex.registration.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchDelegateActivityTest {

    /** Opened from the home screen on a device where nobody has signed in, the app starts first-time registration and leaves the launcher. */
    @Test
    fun launcherWithoutStoredUserOpensFirstTimeRegistration() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LaunchDelegateActivity::class.java.name, launch.component?.className)

        val launcher = Robolectric.buildActivity(LaunchDelegateActivity::class.java, launch).setup().get()

        assertEquals(RegisterActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue("the launcher leaves the back stack", launcher.isFinishing)
    }
}
