package com.elmemex.pin.cheers

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import android.widget.TextView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.cheers.info.CheersInfoActivity
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.registration.signIn
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.Contact
import unnamed.LocalizedStrings

/** Give cheers against the server stand-in: pick a pin, a colleague and a message, and send. */
@RunWith(RobolectricTestRunner::class)
class GiveCheersTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() { signIn() }

    /**
     * Entries whose sender_id is JSON null (pins with no sender) map to null and drop out, rather
     * than failing on asString.
     */
    private fun cheersGivenBy(senderId: String) = StubServer.data!!.getAsJsonArray("user_pins")
        .map { it.asJsonObject }.filter { it["sender_id"].takeUnless { id -> id.isJsonNull }?.asString == senderId }

    @Test
    fun cheersSentToTheColleaguePickedAreStoredForThem() {
        // Counting first makes the check an increase of exactly one, whatever the seed already
        // holds.
        val sentBefore = cheersGivenBy("1001").size
        val screen = Robolectric.buildActivity(GiveCheersActivity::class.java, GiveCheersActivity.createIntent(app)).setup().get()

        screen.tap("Customer Hero")
        screen.tap(LocalizedStrings.getGiveCheersRecipientPlaceholder())
        screen.tap("Cara Nguyen")
        screen.findViewById<EditText>(R.id.cheers_compose_message_edittext).setText("Thanks for the inventory help!")
        screen.tap(LocalizedStrings.getGiveCheersButtonTitle())

        screen.textView(LocalizedStrings.getCheersSuccessMessage("Cara", "Customer Hero"))
        val sent = cheersGivenBy("1001")
        assertEquals(sentBefore + 1, sent.size)
        // Assumes the new cheer is the array's last entry, and reads receiver, pin and message
        // from it as strings, e.g. receiver "1003" for Cara and pin "2" for Customer Hero.
        assertEquals(listOf("1003", "2", "Thanks for the inventory help!"), listOf("receiver_id", "pin_id", "message").map { sent.last()[it].asString })

        screen.tap(LocalizedStrings.getCheersDismissButtonTitle())
        // The success screen's dismiss button finishes the whole activity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aColleagueChosenBeforeIsTheRecipientAndSendWaitsForOne() {
        // A Contact passed to newIntent preselects the recipient, so choosing a pin is enough to
        // enable sending.
        val cara = Contact(1003, "Cara", "Nguyen", null)
        val fromProfile = Robolectric.buildActivity(GiveCheersActivity::class.java, GiveCheersActivity.newIntent(app, cara)).setup().get()
        fromProfile.tap("Team Player")
        fromProfile.textView("Cara Nguyen")
        assertTrue(fromProfile.findViewById<TextView>(R.id.cheers_compose_button).isEnabled)

        val fromMore = Robolectric.buildActivity(GiveCheersActivity::class.java, GiveCheersActivity.createIntent(app)).setup().get()
        fromMore.tap("Team Player")
        fromMore.textView(LocalizedStrings.getGiveCheersRecipientPlaceholder())
        // Opened without a contact, the placeholder stays and send stays disabled even after a pin
        // is chosen.
        assertFalse(fromMore.findViewById<TextView>(R.id.cheers_compose_button).isEnabled)
    }

    @Test
    fun thePickerSearchesTheColleaguesByName() {
        val screen = Robolectric.buildActivity(GiveCheersActivity::class.java, GiveCheersActivity.createIntent(app)).setup().get()
        screen.tap("Team Player")
        screen.tap(LocalizedStrings.getGiveCheersRecipientPlaceholder())
        screen.textView("Ben Okafor")

        // Sets the query without submitting it (false), so the narrowing is expected to happen
        // while typing.
        screen.findViewById<android.widget.SearchView>(R.id.contact_view_searchview).setQuery("guy", false)
        // true.takeIf yields null until both conditions hold together, so waitFor keeps polling
        // through the list's update.
        waitFor("the search to leave Cara alone") { settle(); true.takeIf { !screen.shows("Ben Okafor") && screen.shows("Cara Nguyen") } }
    }

    @Test
    fun thePickerLoadsTheNextPageOfColleaguesAsItsListEnds() {
        // Twelve more colleagues: with Ben and Cara, fourteen, two pages.
        val users = StubServer.data!!.getAsJsonArray("users")
        (1..12).forEach { n ->
            users.add(JsonParser.parseString("""{ "company_code": "DEMO", "user": { "id": "${2000 + n}", "api_key": "", "first_name": "Zed", "last_name": "Number $n", "photo_url": null } }"""))
        }
        val screen = Robolectric.buildActivity(GiveCheersActivity::class.java, GiveCheersActivity.createIntent(app)).setup().get()
        screen.tap("Team Player")
        screen.tap(LocalizedStrings.getGiveCheersRecipientPlaceholder())

        // The first page fills less than the screen, so its end is in view and the second page follows.
        screen.textView("Zed Number 9")
        // Read after the wait for "Zed Number 9", so the count includes the second page's rows;
        // the list has one row per colleague.
        assertEquals(14, screen.findViewById<RecyclerView>(R.id.contact_view_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun aboutCheersOpensFromThePinGridAndDoneClosesIt() {
        val grid = Robolectric.buildActivity(GiveCheersActivity::class.java, GiveCheersActivity.createIntent(app)).setup().get()
        grid.textView(LocalizedStrings.getGiveCheersActionbarTitle())
        grid.tap(LocalizedStrings.getGiveCheersInfoAboutButton())

        // nextScreen gives the intent the grid started; building the info activity from it tests
        // that intent's target and extras.
        val info = Robolectric.buildActivity(CheersInfoActivity::class.java, grid.nextScreen()).setup().get()
        info.textView(LocalizedStrings.getGiveCheersInfoAboutTitle())
        info.tap(LocalizedStrings.getDoneButtonTitle())
        assertTrue(info.isFinishing)
    }
}
