/*
 * Opens the public cheers list of user "1003" as the signed-in user and checks its rows, the
 * report flow and its reaction to a block. Row actions go through tap with a view id, which taps
 * that view inside the row that shows the text. Dialog steps use tapInDialog and dialogShows, both
 * of which read the latest dialog shown.
 */
package com.elmemex.pin.history

import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.dialogShows
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.registration.signIn
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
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
import unnamed.LocalizedStrings
import unnamed.UserPreferences

/** A colleague's cheers as the public profile opens them: Cara's public pins, seen by Ana. */
@RunWith(RobolectricTestRunner::class)
class PublicPinHistoryTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() { signIn() }

    /**
     * The first name given to newIntent is what the nav title below is built from.
     */
    private fun openCarasCheers() =
        Robolectric.buildActivity(PublicPinHistoryActivity::class.java, PublicPinHistoryActivity.newIntent(app, "1003", "Cara")).setup().get()

    @Test
    fun aColleaguesCheersShowWithTheirSendersWhosePhotoOpensTheirProfile() {
        val screen = openCarasCheers()

        screen.textView(LocalizedStrings.getCheersListNavTitle("Cara"))
        screen.textView("Great display in the bakery!")
        screen.textView("One Year")
        // With an id, tap hits the profile image in Ben's row, not the row itself.
        screen.tap("Ben Okafor", R.id.public_cheers_list_item_profile_imageview)

        assertEquals(PublicProfileActivity::class.java.name, screen.nextScreen().component?.className)
    }

    @Test
    fun aCheerReportedFromItsOptionsIsConfirmed() {
        val screen = openCarasCheers()

        // Opens the options of the row holding this message, through its options icon.
        screen.tap("Thanks for the help on Saturday.", R.id.public_cheers_list_item_options_imageview)
        tapInDialog(LocalizedStrings.getReportMessageButtonTitle())

        // dialogShows waits for a dialog, then up to one more second for the server's confirmation
        // to bring the title.
        assertTrue(dialogShows(LocalizedStrings.getReportContentSuccessTitle()))
    }

    @Test
    fun blockingASenderHidesTheirNameAndMessage() {
        val screen = openCarasCheers()
        screen.textView("Thanks for the help on Saturday.")

        // Blocks straight through UserPreferences, with no UI, so the open list has to pick up the
        // change by itself; hence the polling below.
        UserPreferences(app).blockUser(app, "1002")

        waitFor("Ben's cheer to hide") { settle(); true.takeIf { !screen.shows("Thanks for the help on Saturday.") } }
        assertFalse(screen.shows("Ben Okafor"))
        // The row stays in the list under the blocked-user placeholder name instead of being
        // removed.
        screen.textView(LocalizedStrings.getBlockedUserPlaceholderName())
    }
}
