package com.elmemex

import android.content.Intent
import android.net.Uri
import com.elmemex.registration.register.RegisterActivity
import com.elmemex.sso.SSOWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthEvent
import unnamed.IntentArgsReader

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

    /** An SSO registration link without its API key reaches the SSO screen as a registration error, not a login error. */
    @Test
    fun ssoRegistrationLinkWithoutApiKeyIsARegistrationError() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://sso/registration_success?sso_token=t&user_id=7"))
        val launcher = Robolectric.buildActivity(LaunchDelegateActivity::class.java, link).setup().get()

        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(SSOWebViewActivity::class.java.name, next.component?.className)
        assertTrue(IntentArgsReader.read(next.extras, "sso_webview_deeplink", AuthEvent::class.java) is AuthEvent.SSORegistrationError)
    }
}
