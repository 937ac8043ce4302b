/*
 * Signs in against StubServer and then drives the profile edit model through bio and date updates
 * and a save, collecting each Outcome2 it emits. The save finishes asynchronously, so the test
 * polls: it idles the main looper and sleeps until an outcome other than Success arrives or ten
 * seconds pass. The user stored in UserPreferences is then checked for the saved values.
 */
package unnamed

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.LocalDate

/** The profile setup steps' shared model saves what the steps gathered to the server stand-in and keeps the user it answers. */
@RunWith(RobolectricTestRunner::class)
class ProfileSetupTest {

    private val preferences = UserPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        StubServer.start()
        // The key supplier reads preferences on every call, so requests made after sign-in carry
        // the signed-in user's key.
        ServiceLocator.start { preferences.user?.apiKey }
        // blockingGet waits for the sign-in answer, so a user is stored before any test runs.
        preferences.user = LoginRequest.create("ben.okafor@demo-stores.example", "harbour-17").execute().blockingGet()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    @Test
    fun lastStepSavesBioAndDatesToTheServer() {
        val steps = EditProfileViewModel(preferences.user.toModel(), preferences)
        val outcomes = mutableListOf<Outcome2<ProfileSetupState>>()
        steps.userObservable.subscribe { outcomes.add(it) }

        steps.updateBio("Opens the harbour store on Mondays.")
        steps.updateStartDate(LocalDate.of(2021, 6, 1))
        steps.updateBirthDate(LocalDate.of(1990, 7, 14))
        steps.saveProfile()
        // Ten seconds from now. The loop ends at this point even if no result has come.
        val deadline = System.currentTimeMillis() + 10_000
        while (outcomes.none { it !is Outcome2.Success } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The loop stops at the first outcome that is not Success, and the last outcome is
        // expected to be Cached.
        assertEquals(Outcome2.Cached::class, outcomes.last()::class)
        val profile = preferences.user.userProfile
        assertEquals("Opens the harbour store on Mondays.", profile.bio)
        assertEquals(LocalDate.of(2021, 6, 1), profile.startDate)
        assertEquals(LocalDate.of(1990, 7, 14), profile.birthDate)
    }
}
