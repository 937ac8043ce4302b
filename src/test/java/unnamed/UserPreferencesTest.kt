/*
 * Parses a user in the server's JSON shape into User2 with JsonHelper and stores it through one
 * UserPreferences. It reads the user back through a second instance on the same context, as a new
 * launch would. The user read back is then written to a Parcel, rewound and rebuilt through
 * User2.CREATOR, and must equal the original.
 */
package unnamed

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/**
 * The signed-in user as the server sends it is stored, read back on the next launch (what the
 * launcher decides from) and passed between screens in a parcel.
 */
@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {
    /**
     * Holds the fields the checks below depend on: an api_key, vetted_state, registration_groups
     * under company, and a start_date in year-month-day text.
     */
    private val serverUser = """
        {"id": "42", "api_key": "key-42", "first_name": "Ada", "last_name": "Lee",
         "email": "ada@example.com", "vetted_state": 1, "creation_state": 0,
         "allow_spark_comments": true, "chat_enabled": true, "referral_code": "R-42",
         "groups": {"selected": [{"id": "g1", "reg_step_id": "s1", "name": "Store 1"}],
                    "vetted": [{"id": "g1", "reg_step_id": "s1", "name": "Store 1"}]},
         "company": {"id": "7", "name": "Acme", "login_redirection_url": "",
                     "registration_groups": [{"id": "s1", "name": "Location"}]},
         "user_profile": {"bio": "Hi", "start_date": "2020-02-03", "start_date_public": true}}
    """

    @Test
    fun storedUserIsReadBackAndParcelled() {
        val context = RuntimeEnvironment.getApplication()
        UserPreferences(context).setUser(JsonHelper().fromJson(serverUser, User2::class.java)!!)

        val prefs = UserPreferences(context)
        val user = prefs.user
        assertTrue(user.hasApiKey() && user.isVetted && user.hasRegistrationGroups)
        // currentUserId returns the id field as the same string.
        assertEquals("42", prefs.currentUserId)
        assertEquals("Acme", user.company.name)
        // The start_date text is parsed into a LocalDate.
        assertEquals(LocalDate.of(2020, 2, 3), user.userProfile.startDate)

        val parcel = Parcel.obtain()
        user.writeToParcel(parcel, 0)
        // Rewinds to the start, since writing left the position at the end and createFromParcel
        // reads from the current position.
        parcel.setDataPosition(0)
        // The rebuilt user must equal the one read from preferences, so every field the equality
        // check compares has to survive the parcel.
        assertEquals(user, User2.CREATOR.createFromParcel(parcel))
    }
}
