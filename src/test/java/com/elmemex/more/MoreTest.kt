package com.elmemex.more

import android.content.Intent
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.activityfeed.ActivityFeedActivity
import com.elmemex.more.info.PointsInfoActivity
import com.elmemex.pin.cheers.GiveCheersActivity
import com.elmemex.pin.lifetimepoints.LifetimePointsActivity
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.profile.myprofile.MyProfileActivity
import com.elmemex.quicklinks.list.QuickLinksListActivity
import com.elmemex.refer.ReferActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.scoreboard.selection.ScoreboardSelectionActivity
import com.elmemex.settings.SettingsActivity
import com.elmemex.taskmanagement.group.TaskGroupActivity
import com.elmemex.team.hierachy.HierarchyGroupActivity
import com.elmemex.web.AnalyticsWebViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * moreTabIndex selects the More tab; setup() runs the activity through create, start and
     * resume, so its views exist before any lookup.
     */
    private fun moreTab(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainActivity.moreTabIndex)).setup().get()

    /**
     * The More tab of the main screen shows the user, their points, the first quick links and the
     * rows the user's features and permissions allow; each row opens its screen.
     */
    @Test
    fun theMoreTabShowsItsRowsAndEachOpensItsScreen() {
        // Signs in before the screen is built, so the tab is built for Ana's account.
        signIn()
        val screen = moreTab()
        screen.textView("Ana Lopez")
        // 35 is Ana's points in the served data; the same text is tapped below to open lifetime
        // points.
        screen.textView("35")
        // mapOf keeps insertion order, so rows are tapped in the listed order; "Tasks (2)" carries
        // the count of Ana's tasks in the label.
        val opens = mapOf(
            "Ana Lopez" to MyProfileActivity::class,
            "35" to LifetimePointsActivity::class,
            "See all quick links" to QuickLinksListActivity::class,
            "Scoreboard" to ScoreboardSelectionActivity::class,
            "Tasks (2)" to TaskGroupActivity::class,
            "My Team" to HierarchyGroupActivity::class,
            "Analytics Dashboard" to AnalyticsWebViewerActivity::class,
            "Cheers" to GiveCheersActivity::class,
            "Refer a Friend" to ReferActivity::class,
            "Settings" to SettingsActivity::class,
        )
        opens.forEach { (row, screenClass) ->
            screen.tap(row)
            // The row label is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(row, screenClass.java.name, screen.nextScreen().component?.className)
        }
        // Only the first three quick links show on the tab; "Pay slips" is left for the full list.
        assertEquals(listOf("Staff handbook", "Shift schedule", "Benefits"), listOf("Staff handbook", "Shift schedule", "Benefits", "Pay slips").filter(screen::shows))

        screen.tap("Staff handbook")
        // A quick link opens its URL as the data of the started intent rather than an app screen.
        assertEquals("https://intranet.demo-stores.example/handbook", screen.nextScreen().dataString)
        screen.tap("Rate the App")
        assertEquals(Intent.ACTION_VIEW, screen.nextScreen().action)
        // check fails if performClick returns false, that is, when the icon has no click listener.
        check(screen.findViewById<android.view.View>(R.id.more_points_info_imageview).performClick())
        assertEquals(PointsInfoActivity::class.java.name, screen.nextScreen().component?.className)
        // Item 0 of the options menu is expected to be the Activity entry.
        val menu = shadowOf(screen).optionsMenu
        assertEquals("Activity", menu.getItem(0).title.toString())
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        assertEquals(ActivityFeedActivity::class.java.name, screen.nextScreen().component?.className)
    }
}
