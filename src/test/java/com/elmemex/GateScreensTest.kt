/*
 * Checks what two gate screens do under Robolectric. Tapping the forced-update button opens the
 * store listing for this package, and opening the unauthorized screen for a signed-in user clears
 * the stored API key. The second test needs the stub server and a real sign-in first, and the
 * server is stopped after each test.
 */
package com.elmemex

import android.content.Intent
import android.widget.TextView
import com.elmemex.unauthorized.UnauthorizedActivity
import com.elmemex.update.AppUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.LoginRequest
import unnamed.ServiceLocator
import unnamed.UserPreferences

/** What the gate screens do once a gate has opened them. */
@RunWith(RobolectricTestRunner::class)
class GateScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        StubServer.stop()
    }

    @Test
    fun forcedUpdateSendsTheUserToTheAppsStorePage() {
        val screen = Robolectric.buildActivity(AppUpdateActivity::class.java, AppUpdateActivity.createIntent(app)).setup().get()

        screen.findViewById<TextView>(R.id.app_update_button).performClick()

        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is built from the running package name, so the check holds for any
        // application id.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun forcedLogoutForgetsTheSignedInUser() {
        StubServer.start()
        ServiceLocator.start { UserPreferences(app).user.apiKey }
        val user = LoginRequest.create("ana.lopez@demo-stores.example", "sunrise-42").execute().blockingGet()
        UserPreferences(app).setUser(user)

        // Setting the screen up, with no tap, is enough to clear the key.
        Robolectric.buildActivity(UnauthorizedActivity::class.java, UnauthorizedActivity.createIntent(app, user)).setup()

        // Only the key is checked; the rest of the stored user is not.
        assertFalse(UserPreferences(app).user.hasApiKey)
    }
}
