package com.elmemex.scoreboard

import com.elmemex.registration.signIn
import com.elmemex.profile.laidOut
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.waitFor
import com.elmemex.scoreboard.selection.ScoreboardSelectionActivity
import com.elmemex.team.open
import com.elmemex.team.serveTeam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.Feature
import unnamed.UserFeatureScoreboard
import unnamed.UserPreferences

/** The scoreboards of Demo Stores: Summer sales (Cara 540, Ana and Ben 420) and Spark stars (Ana 75, Cara 60). */
@RunWith(RobolectricTestRunner::class)
class ScoreboardTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StubServer.stop()

    /** The scoreboards of the user's features, as the More tab hands them over. */
    private fun scoreboards(): List<UserFeatureScoreboard> =
        UserPreferences(app).getUserFeatures()!!.getFeature(Feature.FeatureType.SCOREBOARD)!!.items

    private fun board(scoreboard: UserFeatureScoreboard) =
        open<ScoreboardActivity>(ScoreboardActivity.createIntent(app, UserPreferences(app).user.apiKey, scoreboard))

    /** Each row's texts (rank and name, score), in order, once the list has [count] rows. */
    private fun Activity.rows(count: Int): List<List<String>> {
        val list = generateSequence(listOf<View>(window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        return waitFor("$count rows") {
            com.elmemex.pin.settle()
            list.laidOut()
            (0 until list.childCount).map { i ->
                val row = list.getChildAt(i) as ViewGroup
                (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text?.toString() }
            }.takeIf { it.size == count }
        }
    }

    /** The picker lists the company's scoreboards; one opens. */
    @Test
    fun pickerListsTheScoreboardsAndOpensOne() {
        serveTeam()
        signIn()
        val picker = open<ScoreboardSelectionActivity>(ScoreboardSelectionActivity.createIntent(app, scoreboards()))
        picker.textView("Summer sales")
        picker.textView("Points for sparks, comments and likes this month.")
        picker.tap("Spark stars")
        val board = picker.nextScreen()
        assertEquals(ScoreboardActivity::class.java.name, board.component?.className)
        assertEquals("2", board.getParcelableExtra<ScoreboardActivity.Args>("scoreboard_args_key")?.scoreboard?.id)
    }

    /** A scoreboard ranks its users by score, ties sharing a rank with the user first among them; a row opens the profile. */
    @Test
    fun scoreboardRanksItsUsers() {
        serveTeam()
        signIn()
        val screen = board(scoreboards()[0])
        assertEquals(
            listOf(listOf("1. Cara Nguyen", "540"), listOf("T2. Ana Lopez", "420"), listOf("T2. Ben Okafor", "420")),
            screen.rows(3)
        )
        screen.textView("Your rank: T2")
        screen.tap("1. Cara Nguyen")
        val profile = screen.nextScreen()
        assertEquals(PublicProfileActivity::class.java.name, profile.component?.className)
    }

    /** A user with no score on the scoreboard is listed last, without a rank. */
    @Test
    fun aUserWithoutAScoreComesLastWithoutRank() {
        serveTeam()
        signIn("ben.okafor@demo-stores.example", "harbour-17")
        val screen = board(scoreboards()[1])
        assertEquals(
            listOf(listOf("1. Ana Lopez", "75"), listOf("2. Cara Nguyen", "60"), listOf("--. Ben Okafor", "0")),
            screen.rows(3)
        )
        screen.textView("Your rank: --")
    }
}
