package com.elmemex.more.info

import android.view.View
import android.widget.TextView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocalizedStrings
import unnamed.LoginRequest
import unnamed.ReactionType
import unnamed.UserPreferences

@RunWith(RobolectricTestRunner::class)
class PointsInfoActivityTest : ServerStandInTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opened from the nudge feed, the screen explains nudge points but not spark points; Done closes it. */
    @Test
    fun nudgePointsInfoLeavesOutSparkPointsAndDoneCloses() {
        // The login runs synchronously through blockingGet, and its user is stored with setUser
        // before the screen is built.
        UserPreferences(app).setUser(LoginRequest.create("ana.lopez@demo-stores.example", "sunrise-42").execute().blockingGet())
        val screen = Robolectric.buildActivity(PointsInfoActivity::class.java, PointsInfoActivity.createIntent(app, ReactionType.Nudge)).setup().get()
        fun text(id: Int) = screen.findViewById<TextView>(id)

        assertEquals(LocalizedStrings.getNudgePoints(), text(R.id.points_info_nudge_points_title_textview).text.toString())
        assertEquals(View.VISIBLE, text(R.id.points_info_nudge_points_description_textview).visibility)
        // For the Nudge type the spark section is GONE while the lifetime points section stays
        // visible.
        assertEquals(View.GONE, text(R.id.points_info_spark_points_title_textview).visibility)
        assertEquals(View.VISIBLE, text(R.id.points_info_lifetime_points_title_textview).visibility)

        text(R.id.points_info_done_button_textview).performClick()
        assertTrue(screen.isFinishing)
    }

    /** Without a signed-in user the screen closes before showing anything. */
    @Test
    fun closesWithoutASignedInUser() {
        // No user is stored here, so isFinishing right after setup shows the screen closed itself
        // during creation.
        val screen = Robolectric.buildActivity(PointsInfoActivity::class.java, PointsInfoActivity.getStartIntent(app, ReactionType.Spark)).setup().get()

        assertTrue(screen.isFinishing)
    }
}
