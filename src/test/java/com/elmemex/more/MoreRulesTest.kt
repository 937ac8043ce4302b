package com.elmemex.more

import com.elmemex.MainActivity
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.quicklinks.list.QuickLinksListActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.settings.SettingsActivity
import com.elmemex.registration.account
import com.elmemex.team.open
import com.elmemex.team.serveTeam
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class MoreRulesTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StubServer.stop()

    private fun JsonObject.demo(): JsonObject = getAsJsonArray("companies").map { it.asJsonObject }.first { it["code"].asString == "DEMO" }

    private fun moreTab() = open<MainActivity>(MainActivity.createIntent(app, MainActivity.moreTabIndex))

    /**
     * Without team permissions or features the More tab leaves out the scoreboard, tasks, my team,
     * analytics and give cheers rows; quick links that all fit on it come without the footer.
     */
    @Test
    fun rowsFollowThePermissionsAndFeatures() {
        serveTeam {
            account("1001").getAsJsonObject("status").getAsJsonObject("permissions").entrySet().forEach { it.setValue(com.google.gson.JsonPrimitive(false)) }
            demo().add("features", JsonArray())
            demo().addProperty("more_tab_quick_links_count", 20)
        }
        signIn()
        val screen = moreTab()
        screen.textView("Refer a Friend")
        screen.textView("Pay slips")
        assertEquals(listOf("Rate the App", "Settings"),
            listOf("Scoreboard", "Tasks", "My Team", "Analytics Dashboard", "Cheers", "See all quick links", "Rate the App", "Settings").filter(screen::shows))
    }

    /** When the server can't be reached the More tab says so, and its settings row still opens settings. */
    @Test
    fun aFailedLoadShowsTheErrorAndSettings() {
        serveTeam()
        signIn()
        StubServer.stop()
        val screen = moreTab()
        screen.textView("No connection")
        assertEquals(false, screen.shows("Refer a Friend"))
        screen.tap("Settings")
        assertEquals(SettingsActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** A company without quick links: the list says there are none. */
    @Test
    fun noQuickLinksShowTheEmptyList() {
        serveTeam { demo().add("quick_links", JsonArray()) }
        signIn()
        open<QuickLinksListActivity>(QuickLinksListActivity.createIntent(app, emptyList())).textView("No quick links")
    }
}
