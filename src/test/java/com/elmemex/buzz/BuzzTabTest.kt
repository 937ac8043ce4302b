/*
 * Drives the Buzz tab of the main screen under Robolectric against the stub server: topic pages,
 * switching topics, search, paging and a buzz's detail. openBuzzTab opens the main screen on tab
 * index 1; currentPage finds the topic page on show inside the ViewPager2, and pageShowing waits
 * until that page's texts include a given one. Tests that edit StubServer.data put it back or add
 * only new entries, because this class signs in before each test without reseeding.
 */
package com.elmemex.buzz

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.buzz.detail.BuzzDetailActivity
import com.elmemex.pin.settle
import com.elmemex.pin.shows
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.PAGE_SIZE
import server.StubServer
import unnamed.LocalizedStrings

/** The Buzz tab of the main screen: Ana's company's topics, their buzz, search, and a buzz's detail. */
@RunWith(RobolectricTestRunner::class)
class BuzzTabTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAna() { signIn() }

    /**
     * Tab index 1 is Buzz, the second tab of the main screen's bar.
     */
    private fun openBuzzTab() = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 1)).setup().get()

    /** The texts of the topic page on show, once it shows [text]. */
    private fun MainActivity.pageShowing(text: String): List<String> = waitFor("a topic page with \"$text\"") {
        settle()
        // Collects the text of every TextView in the page on show; the list is null until it
        // contains text, which is what waitFor waits on.
        currentPage()?.allViews?.mapNotNull { (it as? TextView)?.text?.toString() }?.toList()?.takeIf { text in it }
    }

    private fun MainActivity.currentPage(): View? {
        val pager = findViewById<ViewPager2>(R.id.buzz_topic_pager)
        // ViewPager2's first child is its internal RecyclerView, so the page is the holder at
        // currentItem; this is null while that page is not laid out.
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
    }

    @Test
    fun browseATopicSearchAndOpenABuzz() {
        val screen = openBuzzTab()
        // first picks the first buzz title on the default topic's page, ignoring other texts.
        assertEquals("Our spring window display", screen.pageShowing("Our spring window display").first { it in TITLES })

        screen.textView("Training").performClick()
        val training = screen.pageShowing("Store opening checklist")
        // Filtering to TITLES keeps the order in which the page lists its buzz.
        assertEquals(listOf("Store opening checklist", "Greeting customers"), training.filter { it in TITLES })

        screen.findViewById<SearchView>(R.id.buzz_search_view).setQuery("guide", true)
        screen.textView("Visual merchandising guide")
        assertFalse(screen.shows("Team photo day"))
        screen.tap("Visual merchandising guide")

        val detail = Robolectric.buildActivity(BuzzDetailActivity::class.java, screen.nextScreen()).setup().get()
        detail.textView("Visual merchandising guide")
        detail.textView("The full guide is online: https://www.example.com/merchandising-guide")
    }

    /** A topic of more buzz than a page holds loads the next page when its list is scrolled to the end. */
    @Test
    fun theNextPageLoadsAtTheEndOfTheList() {
        // The data is not null here because the server is started before the class runs.
        val data = StubServer.data!!
        // Topic 13 with twelve buzz items, ids 601 to 612, exceeds one page.
        data.getAsJsonArray("buzz_topics").add(JsonParser.parseString("""{ "id": 13, "company_code": "DEMO", "title": "Safety" }"""))
        (1..12).forEach { n ->
            data.getAsJsonArray("buzz").add(JsonParser.parseString(
                """{ "id": ${600 + n}, "topic_id": 13, "title": "Safety note $n", "start_date": "2023-01-${10 + n}T08:00:00", "shareable": true, "contents": [] }"""))
        }
        val screen = openBuzzTab()
        screen.textView("Safety").performClick()
        screen.pageShowing("Safety note 12")
        val list = screen.currentPage()!!.allViews.filterIsInstance<RecyclerView>().first()
        // With twelve items, the first page must stop at PAGE_SIZE, which the test assumes is
        // below twelve.
        assertEquals(PAGE_SIZE, list.adapter!!.itemCount)

        list.scrollToPosition(PAGE_SIZE - 1)
        // The wait ends when all twelve items are in the adapter.
        waitFor("the second page") { settle(); list.adapter!!.itemCount.takeIf { it == 12 } }
    }

    /** A search term that the server finds too short is not shown as an error; a search that fails is. */
    @Test
    fun onlyASearchThatFailsShowsTheError() {
        val screen = openBuzzTab()
        screen.textView("Our spring window display")
        val search = screen.findViewById<SearchView>(R.id.buzz_search_view)

        // A two-letter query is one the server finds too short.
        search.setQuery("gu", true)
        settle()
        assertFalse(screen.shows(LocalizedStrings.getBuzzErrorTitle()))

        // Removing the buzz array makes the next search fail on the server; the finally block puts
        // it back, as StubServer.data is shared by the tests that follow.
        val buzz = StubServer.data!!.remove("buzz")
        try {
            search.setQuery("guide", true)
            screen.textView(LocalizedStrings.getBuzzErrorTitle())
        } finally {
            StubServer.data!!.add("buzz", buzz)
        }
    }

    /** A search term that the server finds too short ends the results' spinner: the list is left empty. */
    @Test
    fun aTooShortSearchTermLeavesTheResultsEmptyNotLoading() {
        val screen = openBuzzTab()
        screen.textView("Our spring window display")

        screen.findViewById<SearchView>(R.id.buzz_search_view).setQuery("gu", true)

        // The empty-list title appears instead of a spinner that would never end.
        screen.textView(LocalizedStrings.getBuzzListEmptyTitle())
    }

    private companion object {
        /**
         * Every buzz title the seed's topics show; tests use it to filter a page's texts down to
         * buzz titles.
         */
        val TITLES = listOf("Our spring window display", "Store opening checklist", "Visual merchandising guide", "Greeting customers", "Team photo day")
    }
}
