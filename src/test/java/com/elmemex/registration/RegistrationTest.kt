/*
 * Drives the registration screens as Robolectric activities against the stub server, then confirms
 * each outcome by logging in with LoginRequest. The first test walks the name, e-mail and password
 * steps after storing a referral code and checks the success screen. The second registers through
 * RegistrationConfig and records the account with one RegistrationNavigator. It then builds a
 * second navigator over fresh UserPreferences to act as the next start, and that navigator must
 * resume at the employee id step.
 */
package com.elmemex.registration

import android.widget.EditText
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.registration.employeeid.RegisterEmployeeIdActivity
import com.elmemex.registration.register.RegisterActivity
import com.elmemex.registration.success.RegisterSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LoginRequest
import unnamed.RegistrationConfig
import unnamed.UserPreferences

/** Registration against the server stand-in: the account screens, and resuming a registration left unfinished. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun newUserRegistersThroughTheScreensAndIsAskedToVerifyTheEmail() {
        // Opened from a North Depot referral link; that company asks for no employee id and no groups.
        UserPreferences(app).setReferredByCode("NORTHDEPOT")
        // The referral code is stored before the activity is built, so the registration made here
        // runs under that company.
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, RegisterActivity.createIntent(app)).setup().get()

        screen.type(R.id.register_name_first_name_edit_text, "Dana")
        screen.type(R.id.register_name_last_name_edit_text, "Reyes")
        screen.click(R.id.register_name_next_button)
        screen.type(R.id.register_email_edit_text, "dana.reyes@north-depot.example")
        screen.click(R.id.register_email_next_button)
        screen.type(R.id.register_password_password_edit_text, "winter-2024")
        screen.type(R.id.register_password_confirm_password_edit_text, "winter-2024")
        screen.click(R.id.register_password_create_account_button)

        // nextScreen yields the intent the create-account button started; password confirmation
        // leads straight to success, with no employee id or group steps.
        val next = screen.nextScreen()
        assertEquals(RegisterSuccessActivity::class.java.name, next.component?.className)
        val success = Robolectric.buildActivity(RegisterSuccessActivity::class.java, next).setup().get()
        assertEquals("dana.reyes@north-depot.example",
            success.findViewById<EditText>(R.id.register_success_email_edit_text).text.toString())
        // Logging in with the same credentials shows the account exists on the server, and the
        // company name shows it was joined through the referral code.
        val user = LoginRequest.create("dana.reyes@north-depot.example", "winter-2024").execute().blockingGet()
        assertEquals("Dana Reyes of North Depot", "${user.firstName} ${user.lastName} of ${user.company.name}")
    }

    @Test
    fun pendingRegistrationResumesAtTheEmployeeIdStep() {
        // An account made in Demo Stores (which asks for an employee id), left at its first step.
        val user = RegistrationConfig.create("ANA1001")
            .register("Eli", "Park", "eli.park@demo-stores.example", "harvest-99", "harvest-99").blockingGet()
        // Records the new account as a registration still in progress, kept in the preferences.
        RegistrationNavigator(app, UserPreferences(app)).registerAccount(user)

        // The next start.
        val navigator = RegistrationNavigator(app, UserPreferences(app))
        assertTrue(navigator.hasPendingRegistration)
        val resume = navigator.resumeIntent
        assertEquals(RegisterEmployeeIdActivity::class.java.name, resume.component?.className)

        val screen = Robolectric.buildActivity(RegisterEmployeeIdActivity::class.java, resume).setup().get()
        screen.type(R.id.register_employee_id_edit_text, "E-2001")
        screen.click(R.id.register_employee_id_next_button)

        // Submitting the employee id ends the steps that company requires and moves on to the
        // welcome screen.
        assertEquals(RegisterWelcomeActivity::class.java.name, screen.nextScreen().component?.className)
        // A fresh login returns the employee id the server stored from the resumed step.
        val stored = LoginRequest.create("eli.park@demo-stores.example", "harvest-99").execute().blockingGet()
        assertEquals("E-2001", stored.employeeUniqueId)
    }
}
