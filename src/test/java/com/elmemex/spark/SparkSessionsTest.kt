package com.elmemex.spark

import com.elmemex.MainActivity
import com.elmemex.ServerStandInTest
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.spark.list.SparkListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/** The Sparks tab of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SparkSessionsTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The tab lists the company's sessions with the points the user earned in each and the points
     * header; a session opens its sparks.
     */
    @Test
    fun theSparksTabListsTheSessionsAndOpensOne() {
        signIn()
        val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 2)).setup().get()

        screen.textView("Customer moments")
        screen.textView("Summer window ideas")
        // Ana posted one spark (5) and liked one (1) in "Customer moments", and her post has two likes (2).
        assertTrue(screen.shows("8 / 30"))
        // The header: her campaign points (20 spark and 15 nudge) and all she earned.
        assertTrue(screen.shows("35"))
        assertTrue(screen.shows("155"))

        screen.tap("Summer window ideas")
        val list = screen.nextScreen()
        assertEquals(SparkListActivity::class.java.name, list.component?.className)
        val args = list.getParcelableExtra<SparkListActivity.Args>("spark_list_args_key")
        assertEquals(SparkListActivity.Args(41, "Summer window ideas", true), args)
    }

    /** Back on the tab after a pause, the sessions are loaded again and show what changed meanwhile. */
    @Test
    fun theSessionsLoadAgainAfterAPause() {
        signIn()
        val tab = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 2)).setup()
        tab.get().textView("Customer moments")
        val session = StubServer.data!!.getAsJsonArray("spark_sessions").map { it.asJsonObject }.first { it["id"].asLong == 42L }
        session.addProperty("title", "Customer moments in June")
        try {
            tab.pause().resume()
            tab.get().textView("Customer moments in June")
        } finally {
            session.addProperty("title", "Customer moments")
        }
    }
}
