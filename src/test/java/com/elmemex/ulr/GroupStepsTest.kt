/*
 * Registers a new account, then drives its welcome screen, group confirmation and group selection
 * screens, and finally signs that account in to read back the groups the server stored. Each
 * screen is built by Robolectric from the intent the screen before it started, so a result moves
 * between screens only when the test carries it. pick opens one step's selection, taps a group and
 * hands the result back to the confirmation. row waits until a list has bound the view it needs.
 */
package com.elmemex.ulr

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.registration.RegisterWelcomeActivity
import com.elmemex.registration.RegistrationNavigator
import com.elmemex.registration.click
import com.elmemex.registration.idle
import com.elmemex.registration.nextScreen
import com.elmemex.registration.success.RegisterSuccessActivity
import com.elmemex.registration.waitFor
import com.elmemex.ulr.confirmation.GroupConfirmationActivity
import com.elmemex.ulr.selection.GroupSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AccountRegistrationSession
import unnamed.LoginRequest
import unnamed.RegistrationConfig
import unnamed.UserPreferences

/** The group steps of a registration against the server stand-in: the groups picked are stored there. */
@RunWith(RobolectricTestRunner::class)
class GroupStepsTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun groupsPickedForEachStepAreStoredOnTheServer() {
        // A Demo Stores registration past its employee id step: the group steps come next.
        val user = RegistrationConfig.create("ANA1001")
            .register("Fay", "Moss", "fay.moss@demo-stores.example", "meadow-77", "meadow-77").blockingGet()
        // The navigator gives back the intent of the screen after the employee id step, the
        // welcome screen, which is then built from it.
        val welcomeIntent = RegistrationNavigator(app, UserPreferences(app)).completeEmployeeId(AccountRegistrationSession(user))
        val welcome = Robolectric.buildActivity(RegisterWelcomeActivity::class.java, welcomeIntent).setup().get()
        // The welcome button starts the group confirmation, whose intent nextScreen reads below.
        welcome.click(R.id.welcome_view_button)

        val confirmation = Robolectric.buildActivity(GroupConfirmationActivity::class.java, welcome.nextScreen()).setup().get()
        pick(confirmation, step = 0, group = "Downtown")
        pick(confirmation, step = 1, group = "Bakery")
        // With a group picked for both steps, the footer ends the group steps and leads to the
        // success screen.
        confirmation.click(R.id.group_confirmation_view_footer_button)

        assertEquals(RegisterSuccessActivity::class.java.name, confirmation.nextScreen().component?.className)
        val stored = LoginRequest.create("fay.moss@demo-stores.example", "meadow-77").execute().blockingGet()
        // The names come back in step order: step 0's pick first, then step 1's.
        assertEquals(listOf("Downtown", "Bakery"), stored.selectedRegistrationGroups.selectedGroups.map { it.name })
    }

    /** Opens the group selection of the confirmation's row [step], picks [group] there and comes back. */
    private fun pick(confirmation: GroupConfirmationActivity, step: Int, group: String) {
        row(confirmation, R.id.group_confirmation_view_recyclerview) { it == step }.performClick()
        // The row's click starts the selection for a result; the recorded request holds the intent
        // that the result is later matched to.
        val request = shadowOf(confirmation).nextStartedActivityForResult
        shadowOf(confirmation).nextStartedActivity // the same start, off the list of screens started
        val selection = Robolectric.buildActivity(GroupSelectionActivity::class.java, request.intent).setup().get()
        row(selection, R.id.group_selection_view_recyclerview) { position ->
            selection.findViewById<RecyclerView>(R.id.group_selection_view_recyclerview).findViewHolderForAdapterPosition(position)
                ?.itemView?.findViewById<TextView>(R.id.group_selection_item_view_text_view)?.text == group
        }.performClick()
        selection.click(R.id.group_selection_view_footer_button)
        val result = shadowOf(selection)
        // Robolectric does not pass a finished screen's result back by itself, so the selection's
        // code and data are delivered to the confirmation by hand, keyed by the request's intent.
        shadowOf(confirmation).receiveResult(request.intent, result.resultCode, result.resultIntent)
        // Runs the pending main-thread work so the confirmation finishes handling the result
        // before the next step is opened.
        idle()
    }

    /** The row of the list [listId] whose adapter position [matches], once the list shows it. */
    private fun row(screen: Activity, listId: Int, matches: (Int) -> Boolean) = waitFor("a row in ${screen.javaClass.simpleName}") {
        val list = screen.findViewById<RecyclerView>(listId)
        // findViewHolderForAdapterPosition finds only laid-out rows, so each poll measures the
        // list with unspecified specs and lays it out in a 1080 by 1920 box, which binds any rows
        // added since the last poll.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        (0 until (list.adapter?.itemCount ?: 0)).firstOrNull(matches)?.let { list.findViewHolderForAdapterPosition(it)?.itemView }
    }
}
