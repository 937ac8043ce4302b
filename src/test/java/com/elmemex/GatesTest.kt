/*
 * Drives each foreground gate end to end under Robolectric. Each test serves a seed edited for one
 * gate, signs in through the real login request, then brings up a plain activity and checks which
 * screen the app starts over it. serve must come before signIn because it starts both the server
 * and the client. signIn also stores the theme and the profanity list, as a signed-in device
 * already holds them. The server is stopped after each test.
 */
package com.elmemex

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.elmemex.holding.HoldingActivity
import com.elmemex.maintenance.MaintenanceActivity
import com.elmemex.migration.MigrationActivity
import com.elmemex.profilesetup.ProfileSetupActivity
import com.elmemex.registration.waitFor
import com.elmemex.terms.TermsActivity
import com.elmemex.theme.DownloadThemeActivity
import com.elmemex.timeclock.TimeClockActivity
import com.elmemex.unauthorized.UnauthorizedActivity
import com.elmemex.update.AppUpdateActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import unnamed.LoginRequest
import unnamed.ProfanityBlocklistRepository
import unnamed.ProfanityBlocklistStore
import unnamed.ServiceLocator
import unnamed.TermsRepository
import unnamed.ThemeApplier
import unnamed.ThemeRepository
import unnamed.UserPreferences

/**
 * The gates a signed-in user meets when the app comes to the foreground: each is reached by a
 * change to the server stand-in's seed data.
 */
@RunWith(RobolectricTestRunner::class)
class GatesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        StubServer.stop()
    }

    @Test
    fun forcedUpdate() {
        // A minimum Android version of 99.0 lies above the app's own version, so the update screen
        // is expected.
        serve { platform()["minimum_app_version"].asJsonObject.addProperty("android", "99.0") }
        signIn(ANA)
        assertGate(AppUpdateActivity::class.java, foregroundGate())
    }

    @Test
    fun maintenance() {
        serve { getAsJsonObject("maintenance").addProperty("maintenance_mode_active", true) }
        signIn(ANA)
        assertGate(MaintenanceActivity::class.java, foregroundGate())
    }

    @Test
    fun forcedLogoutWhenTheServerNoLongerKnowsTheKey() {
        serve()
        signIn(ANA)
        // The seed is served again after sign-in with a different key for the first account, so
        // the key kept on the device is one the server no longer knows.
        serve { account(0).getAsJsonObject("user").addProperty("api_key", "a-new-key-of-ana") }
        assertGate(UnauthorizedActivity::class.java, foregroundGate())
    }

    @Test
    fun timeClock() {
        // Both changes are needed: the company must use the time clock, and the account must be
        // clocked out.
        serve {
            company().addProperty("use_time_clock", true)
            account(0).getAsJsonObject("time_clock").addProperty("clocked_in", false)
        }
        signIn(ANA)
        assertGate(TimeClockActivity::class.java, foregroundGate())
    }

    @Test
    fun holdingWhileNotVetted() {
        serve()
        // The test relies on the second seeded account being the one that waits for vetting, which
        // leads to the holding screen.
        signIn(BEN)
        assertGate(HoldingActivity::class.java, foregroundGate())
    }

    @Test
    fun termsOfUseAndPrivacyPolicyWhenANewVersionCame() {
        // A policy version of 2 is expected to be newer than the one the account accepted.
        serve { platform().addProperty("policy_version", 2) }
        signIn(ANA)
        assertGate(TermsActivity::class.java, foregroundGate())
    }

    @Test
    fun complianceAgreementWhenTheCompanyRequiresIt() {
        // The company requires compliance and the account has accepted version 0, so the terms
        // screen is expected to handle it.
        serve { companyEntry().getAsJsonObject("compliance").addProperty("required", true); account(0).addProperty("accepted_compliance_version", 0) }
        signIn(ANA)
        assertGate(TermsActivity::class.java, foregroundGate())
    }

    @Test
    fun migrationWhenTheCompanyMoved() {
        serve { company().addProperty("api_key", "north-depot-migration") }
        signIn(ANA)
        assertGate(MigrationActivity::class.java, foregroundGate())
    }

    @Test
    fun profileSetupAfterARegistration() {
        serve()
        signIn(ANA)
        // Sets by hand the flag a registration would leave, after signIn has stored the user.
        UserPreferences(app).setProfileSetupRequired(true)
        assertGate(ProfileSetupActivity::class.java, foregroundGate())
    }

    @Test
    fun themeDownloadWhenTheCompanyThemeChanged() {
        serve()
        signIn(ANA)
        // The theme's update time changes only after signIn stored the old theme, so the stored
        // and served themes now differ.
        serve { companyEntry().getAsJsonObject("theme").addProperty("updated_at", "2025-02-01T08:00:00Z") }
        // The theme download asks first, over the screen in front.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // waitFor keeps polling until the question dialog appears.
        val alert = waitFor("the theme download's question") { ShadowDialog.getLatestDialog() as? AlertDialog }
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming starts the download from the screen in front, so the started activity is read
        // from that screen and not through foregroundGate.
        assertGate(DownloadThemeActivity::class.java, waitFor("the theme download") { shadowOf(screen).nextStartedActivity })
    }

    @Test
    fun companyTermsUntilAcceptedThenTheMainScreen() {
        serve { account(0).addProperty("accepted_agreement_version", 0) }
        signIn(ANA)
        val termsIntent = foregroundGate()
        assertGate(TermsActivity::class.java, termsIntent)

        val terms = Robolectric.buildActivity(TermsActivity::class.java, termsIntent).setup().get()
        // Waits until the agree button exists and is shown before tapping it.
        val agree = waitFor("the agree button") { terms.findViewById<TextView>(R.id.terms_view_agree_button)?.takeIf { it.isShown } }
        agree.performClick()

        // Agreeing moves on to the main screen.
        assertGate(MainActivity::class.java, waitFor("the main screen") { shadowOf(terms).nextStartedActivity })
        // The terms read back from the server count as accepted, so the acceptance reached the
        // server.
        assertTrue(TermsRepository.create().fetchTerms().blockingGet().isAccepted)
    }

    /** Serves the seed with [change] made to it and points the app's client at it. */
    private fun serve(change: JsonObject.() -> Unit = {}) {
        // The default seed is parsed, changed in place and served as text; calling serve again
        // replaces the data the server answers with.
        StubServer.start(JsonParser.parseString(StubServer.defaultSeed()).asJsonObject.apply(change).toString())
        // The API key is handed over as a lambda that reads the stored user, not as a fixed value.
        ServiceLocator.start { UserPreferences(app).user.apiKey }
    }

    /**
     * Signs in as the sign-in screen does and keeps the user, and stores the company theme and the
     * profanity list as the theme download does.
     */
    private fun signIn(credentials: Pair<String, String>) {
        // Each request is run to completion with blockingGet before the next step.
        UserPreferences(app).setUser(LoginRequest.create(credentials.first, credentials.second).execute().blockingGet())
        ThemeApplier.applyTheme(app, ThemeRepository.create().getThemes().blockingGet(), null)
        ProfanityBlocklistStore().save(ProfanityBlocklistRepository.create().observeBlocklist().blockingGet())
    }

    /** Brings the app to the foreground on a screen; returns the screen the gates open over it. */
    private fun foregroundGate(): Intent {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // nextStartedActivity gives the screen started from this activity; waitFor retries until a
        // gate has been started.
        return waitFor("the gate") { shadowOf(screen).nextStartedActivity }
    }

    /**
     * Compares class names; an intent with no component fails the check.
     */
    private fun assertGate(screen: Class<out Activity>, intent: Intent) = assertEquals(screen.name, intent.component?.className)

    private fun JsonObject.platform() = getAsJsonObject("platform")
    /**
     * Always the seed's first company.
     */
    private fun JsonObject.companyEntry() = getAsJsonArray("companies")[0].asJsonObject
    private fun JsonObject.company() = companyEntry().getAsJsonObject("company")
    private fun JsonObject.account(index: Int) = getAsJsonArray("users")[index].asJsonObject

    private companion object {
        val ANA = "ana.lopez@demo-stores.example" to "sunrise-42"
        val BEN = "ben.okafor@demo-stores.example" to "harbour-17"
    }
}
