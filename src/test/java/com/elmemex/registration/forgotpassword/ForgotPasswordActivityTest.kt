package com.elmemex.registration.forgotpassword

import android.widget.TextView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.registration.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** Asking for a reset sends the request, which the server keeps, and the confirmation shows the address. */
    @Test
    fun resetRequestReachesTheServerAndTheConfirmation() {
        val email = "ben.okafor@demo-stores.example"
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java, ForgotPasswordActivity.createIntent(app, email)).setup().get()

        screen.findViewById<TextView>(R.id.forgot_password_reset_button).performClick()

        // peekNextStartedActivity leaves the started intent in place, so the confirmation below
        // can still take it with nextStartedActivity.
        waitFor("the confirmation") { shadowOf(screen).peekNextStartedActivity() }
        // The account is matched by e-mail; first throws if no user in the data has this address.
        val account = StubServer.data!!.getAsJsonArray("users").map { it.asJsonObject }
            .first { it.getAsJsonObject("user")["email"].asString == email }
        assertNotNull(account["password_reset"])

        val confirmation = Robolectric.buildActivity(ForgotPasswordSuccessActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(email, confirmation.findViewById<TextView>(R.id.forgot_password_success_email_address_view).text.toString())
    }
}
