package com.elmemex.registration.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elmemex.LaunchDelegateActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.registration.waitFor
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

        waitFor("the sign-in") { screen.takeIf { it.isFinishing } }
        val prefs = UserPreferences(app)
        assertEquals("1001", prefs.user.id)
        assertEquals("ana-3b9d52e0c4a14f6e", prefs.user.apiKey)
        assertTrue(prefs.userFeatures.getFeature(Feature.FeatureType.CHEERS)!!.isEnabled)
        // On a new device the router's first stop is the company theme download.
        assertEquals(DownloadThemeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    /** The link of the verification e-mail signs the registered user in. */
    @Test
    fun verificationLinkSignsTheUserIn() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java, launchedBy("sampleapp://x-callback-url/verify_login?id=1001&verification_key=verify-ana-7f3c")).setup().get()

        waitFor("the sign-in") { screen.takeIf { it.isFinishing } }
        assertEquals("ana-3b9d52e0c4a14f6e", UserPreferences(app).user.apiKey)
    }

    /** The company's SSO page hands back to the app by its deep link: the launcher passes the token to sign-in, which stores the user. */
    @Test
    fun ssoResultLinkSignsTheUserIn() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java, launchedBy("sampleapp://sso/login_success?sso_token=sso-cara-5c07e1")).setup().get()

        waitFor("the sign-in") { screen.takeIf { it.isFinishing } }
        assertEquals("1003", UserPreferences(app).user.id)
    }

    /** The screen that the launcher opens for [link]: it must be the sign-in screen. */
    private fun launchedBy(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val launcher = Robolectric.buildActivity(LaunchDelegateActivity::class.java, view).setup().get()
        return shadowOf(launcher).nextStartedActivity.also { assertEquals(LoginActivity::class.java.name, it.component?.className) }
    }

    private fun View.field() = findViewById<EditText>(R.id.validate_edit_text_field)
}
