package com.elmemex.team

import com.elmemex.registration.signIn
import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.LaunchDelegateActivity
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.holding.HoldingActivity
import com.elmemex.insight.InsightActivity
import com.elmemex.insight.cheers.InsightCheersActivity
import com.elmemex.pin.dialogShows
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.tapInDialog
import com.elmemex.pin.textView
import com.elmemex.profile.laidOut
import com.elmemex.registration.account
import com.elmemex.registration.nextScreen
import com.elmemex.registration.serverData
import com.elmemex.registration.waitFor
import com.elmemex.team.hierachy.HierarchyGroupActivity
import com.elmemex.team.statistics.info.StatsInfoActivity
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import unnamed.AccessLevel
import unnamed.EventSink
import unnamed.HierarchyGroupItem
import unnamed.InsightItem
import unnamed.InsightType
import unnamed.KinesisLogger
import unnamed.LoadMoreViewModel
import unnamed.LoginRequest
import unnamed.RowDelegateAdapter
import unnamed.UserPreferences

/**
 * The team of a manager (Ana leads Downtown, where she and Cara are members, and Harbour, where
 * Ben waits for review): the hierarchy of groups, a team's statistics and insights, and vetting.
 */
@RunWith(RobolectricTestRunner::class)
class TeamTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StubServer.stop()

    private fun downtown(access: AccessLevel = AccessLevel.FULL_ACCESS, vetting: Boolean = true) =
        open<MyTeamActivity>(MyTeamActivity.newIntent(app, 301L, "Downtown", 0, access, vetting))

    private fun harbour() = open<MyTeamActivity>(MyTeamActivity.newIntent(app, 302L, "Harbour", 1, AccessLevel.FULL_ACCESS, true))

    /** The hierarchy (as the More tab opens it) lists the groups Ana leads with their counts; a group opens its team. */
    @Test
    fun hierarchyListsTheGroupsAndOpensATeam() {
        serveTeam()
        signIn()
        val hierarchy = open<HierarchyGroupActivity>(Intent(app, HierarchyGroupActivity::class.java))
        hierarchy.textView("Demo Stores")
        hierarchy.textView("2 active members")
        hierarchy.textView("1 member to review")
        assertFalse(hierarchy.shows("0 members to review"))

        hierarchy.tap("Harbour")
        val team = hierarchy.nextScreen()
        assertEquals(MyTeamActivity::class.java.name, team.component?.className)
        assertEquals(302L, team.getLongExtra("my_team_group_id_key", 0))
        assertEquals(1, team.getIntExtra("number_of_users_to_review_key", 0))
        assertTrue(team.getBooleanExtra("my_team_has_vetting_permission_key", false))
        assertEquals(AccessLevel.FULL_ACCESS, team.getSerializableExtra("my_team_metrics_permission_key"))
    }

    /** Groups come a hundred a page: a full page ends in the "load more" row, which adds the next page. */
    @Test
    fun hierarchyPagesItsGroups() {
        val hierarchy = openHierarchyWithGroups(1100)
        val list = hierarchy.findViewById<RecyclerView>(R.id.hierarchy_group_recycler_view)
        val rows = { (list.adapter as RowDelegateAdapter).items }
        waitFor("the first page") { rows().takeIf { it.size == 101 } }
        assertTrue(rows().last() is LoadMoreViewModel)

        list.scrollToPosition(100)
        hierarchy.tap("Load More")
        waitFor("the second page") { rows().takeIf { it.size == 102 } }
        assertEquals("Store 1099", (rows().last() as HierarchyGroupItem).groupName)
    }

    /** Signs Ana in with the groups from 1000 up to [end] (not included) added to hers, and opens the hierarchy. */
    private fun openHierarchyWithGroups(end: Int): HierarchyGroupActivity {
        serveTeam {
            val groups = getAsJsonObject("company_groups").getAsJsonArray("DEMO")
            val managed = account("1001").getAsJsonArray("managed_group_ids")
            (1000 until end).forEach { id ->
                groups.add(JsonParser.parseString("""{ "id": "$id", "reg_step_id": "201", "name": "Store $id" }"""))
                managed.add(id.toString())
            }
        }
        signIn()
        return open<HierarchyGroupActivity>(Intent(app, HierarchyGroupActivity::class.java))
    }

    /** A next page of one group joins the list; it doesn't open that group's team. */
    @Test
    fun aNextPageOfOneGroupJoinsTheList() {
        val hierarchy = openHierarchyWithGroups(1099)
        val list = hierarchy.findViewById<RecyclerView>(R.id.hierarchy_group_recycler_view)
        val rows = { (list.adapter as RowDelegateAdapter).items }
        waitFor("the first page") { rows().takeIf { it.size == 101 && it.last() is LoadMoreViewModel } }

        list.scrollToPosition(100)
        hierarchy.tap("Load More")
        waitFor("the second page") { rows().takeIf { it.last() is HierarchyGroupItem } }
        assertEquals("Store 1098", (rows().last() as HierarchyGroupItem).groupName)
        assertFalse(hierarchy.isFinishing)
    }

    /** With one group the team opens at once and the list closes; with none the list says so. */
    @Test
    fun oneGroupOpensItsTeamNoneShowsTheErrorStatus() {
        serveTeam { account("1001").add("managed_group_ids", JsonArray().apply { add("301") }) }
        signIn()
        val hierarchy = open<HierarchyGroupActivity>(Intent(app, HierarchyGroupActivity::class.java))
        assertEquals(301L, hierarchy.nextScreen().getLongExtra("my_team_group_id_key", 0))
        assertTrue(hierarchy.isFinishing)

        serveTeam { account("1001").add("managed_group_ids", JsonArray()) }
        signIn()
        open<HierarchyGroupActivity>(Intent(app, HierarchyGroupActivity::class.java)).textView("No groups to show")
    }

    /**
     * The team's statistics: the metrics (a tap shows the group's rate beside the company's) and
     * the insights, the kind this version doesn't know as the update row; the headers' icons open
     * the explainers, an insight its screen.
     */
    @Test
    fun statisticsShowMetricsAndInsights() {
        serveTeam()
        signIn()
        val events = KinesisLogger(app).also { EventSink.instance.logSink = it }
        val team = downtown()
        team.textView("Stats")
        team.textView("Review")
        team.textView("Knowledge rate")
        team.textView("72%")
        team.textView("Insights")
        team.textView("Summer window displays")
        team.textView("New insights are available. Tap to refresh.")
        assertFalse(team.showsPart("Company average: 65%"))

        team.tap("Knowledge rate")
        team.waitForPart("Downtown: 72%")
        team.waitForPart("Company average: 65%")
        team.tap("Knowledge rate")
        assertFalse(team.showsPart("Company average: 65%"))
        events.flush()
        shadowOf(events.handlerThread.looper).idle()
        assertEquals(listOf("metric_expand", "metric_collapse"), events.recorder.submittedRecords.map { JSONObject(it) }
            .filter { it.getString("event_name").startsWith("metric_") }.map { it.getString("event_name") })

        team.tap("Cheers received")
        val cheers = team.nextScreen()
        assertEquals(InsightCheersActivity::class.java.name, cheers.component?.className)
        assertEquals(InsightCheersActivity.Args(InsightType.CHEER_RECEIVED, 906, 301, AccessLevel.FULL_ACCESS),
            cheers.getParcelableExtra<InsightCheersActivity.Args>("insight_cheers_args_key"))
        team.tap("Current focus")
        assertEquals(InsightActivity::class.java.name, team.nextScreen().component?.className)

        val list = team.findViewById<RecyclerView>(R.id.stats_fragment_recyclerview).laidOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.stats_header_icon_imageview).performClick()
        val info = team.nextScreen()
        assertEquals(StatsInfoActivity::class.java.name, info.component?.className)
        assertEquals(InsightItem.InsightType.METRIC, info.getSerializableExtra("stats_info_header_type_key"))
    }

    /** The explainers: the metrics' names the group in its legend, the insights' lists the cheers insights; done closes. */
    @Test
    fun explainersOfMetricsAndInsights() {
        serveTeam()
        signIn()
        val metrics = open<StatsInfoActivity>(StatsInfoActivity.createIntent(app, "Downtown", InsightItem.InsightType.METRIC))
        metrics.textView("Downtown")
        metrics.tap("Done")
        assertTrue(metrics.isFinishing)

        val insights = open<StatsInfoActivity>(StatsInfoActivity.createIntent(app, "Downtown", InsightItem.InsightType.INSIGHT))
        insights.waitForPart("Cheers Received Who on your team got the most cheers.")
        insights.waitForPart("Cheers Sent")
    }

    /** The pages follow the permissions: without metrics only the review, without vetting only the statistics. */
    @Test
    fun pagesFollowThePermissions() {
        serveTeam()
        signIn()
        val reviewOnly = downtown(access = AccessLevel.NO_ACCESS)
        reviewOnly.textView("Review")
        assertFalse(reviewOnly.shows("Stats"))
        val statsOnly = downtown(vetting = false)
        statsOnly.textView("Stats")
        assertFalse(statsOnly.shows("Review"))
    }

    /** Ana approves Ben in Harbour; his next start passes the holding screen to the main screen. */
    @Test
    fun managerApprovesBenAndHisNextStartPassesTheHoldingGate() {
        serveTeam()
        val benBefore = LoginRequest.create(BEN.first, BEN.second).execute().blockingGet()
        signIn()
        val team = harbour()
        team.openTab("Review (1)")
        team.textView("Ben Okafor")
        team.textView("Store: Harbour")
        assertFalse(team.shows("Confirm"))

        team.tap("Ben Okafor", R.id.my_team_vetting_item_positive_button_imageview)
        team.tap("Confirm")
        assertTrue(dialogShows("The selected team members will be approved."))
        tapInDialog("Confirm")

        waitFor("Ben vetted") { serverData.account("1002").getAsJsonObject("user").takeIf { it["vetted_state"].asInt == 1 } }
        val bensGroups = serverData.account("1002").getAsJsonObject("user").getAsJsonObject("groups")
        assertEquals(listOf("302"), bensGroups.getAsJsonArray("vetted").map { it.asJsonObject["id"].asString })
        team.textView("Nothing to review")
        team.textView("Review")

        // Ben, still stored as he was, starts the app again.
        UserPreferences(app).setUser(benBefore)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val holding = open<LaunchDelegateActivity>(launch).nextScreen()
        assertEquals(HoldingActivity::class.java.name, holding.component?.className)
        assertEquals(MainActivity::class.java.name, open<HoldingActivity>(holding).nextScreen().component?.className)
    }

    /**
     * The review's choices: a second tap takes a mark back, rejecting replaces approving; leaving
     * with choices not sent asks first. A rejected member no longer has the group.
     */
    @Test
    fun reviewChoicesConfirmOnLeavingAndRejecting() {
        serveTeam()
        signIn()
        val team = harbour()
        team.openTab("Review (1)")
        team.tap("Ben Okafor", R.id.my_team_vetting_item_positive_button_imageview)
        team.tap("Ben Okafor", R.id.my_team_vetting_item_positive_button_imageview)
        assertFalse(team.shows("Confirm"))

        team.tap("Ben Okafor", R.id.my_team_vetting_item_positive_button_imageview)
        team.tap("Ben Okafor", R.id.my_team_vetting_item_negative_button_imageview)
        team.onBackPressedDispatcher.onBackPressed()
        assertTrue(dialogShows("Your choices have not been saved."))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertFalse(team.isFinishing)

        team.tap("Confirm")
        tapInDialog("Confirm")
        waitFor("Harbour taken from Ben") {
            serverData.account("1002").getAsJsonObject("user").getAsJsonObject("groups").getAsJsonArray("selected").takeIf { it.isEmpty }
        }
        assertEquals(0, serverData.account("1002").getAsJsonObject("user")["vetted_state"].asInt)
        team.textView("Nothing to review")
        team.onBackPressedDispatcher.onBackPressed()
        assertTrue(team.isFinishing)
    }

    private companion object {
        val BEN = "ben.okafor@demo-stores.example" to "harbour-17"
    }
}
