package com.elmemex.registration.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.theme.DownloadThemeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Feature
import unnamed.UserPreferences

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * A seeded user signs in with the form: the user is stored with the key the server gave, the
     * next requests carry it (the features come back), and the screen hands over to the router.
     */
    @Test
    fun seededUserSignsInWithTheFormAndIsStoredWithTheirKey() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createExistingUserIntent(app)).setup().get()

        screen.findViewById<View>(R.id.login_email_edit_text).field().setText("ana.lopez@demo-stores.example")
        screen.findViewById<View>(R.id.login_password_edit_text).field().setText("sunrise-42")
        val submit = screen.findViewById<TextView>(R.id.login_submit_button)
        assertTrue(submit.isEnabled)
        submit.performClick()

        waitUntil { screen.isFinishing }
        val prefs = UserPreferences(app)
        assertEquals("1001", prefs.user.id)
        assertEquals("ana-3b9d52e0c4a14f6e", prefs.user.apiKey)
        assertTrue(prefs.userFeatures.getFeature(Feature.FeatureType.CHEERS)!!.isEnabled)
        // On a new device the router's first stop is the company theme download.
        assertEquals(DownloadThemeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    private fun View.field() = findViewById<EditText>(R.id.validate_edit_text_field)

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
