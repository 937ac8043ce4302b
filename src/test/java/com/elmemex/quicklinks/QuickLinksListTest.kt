package com.elmemex.quicklinks

import com.elmemex.ServerStandInTest
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.quicklinks.list.QuickLinksListActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.team.open
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.QuickLink

@RunWith(RobolectricTestRunner::class)
class QuickLinksListTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The list of all quick links (as the More tab's footer opens it, with the links it has) shows
     * the company's links a page of ten at a time, the next page once the list nears its end; a
     * link opens in the browser.
     */
    @Test
    fun theQuickLinksArePagedAndOpen() {
        signIn()
        val shown = QuickLink(501, "Staff handbook", "https://intranet.demo-stores.example/handbook", "")
        val screen = open<QuickLinksListActivity>(QuickLinksListActivity.createIntent(app, listOf(shown)))
        screen.textView("Quick Links")
        screen.textView("Staff handbook")
        screen.textView("Suggestion box")
        screen.tap("Benefits")
        assertEquals("https://intranet.demo-stores.example/benefits", screen.nextScreen().dataString)
    }
}
