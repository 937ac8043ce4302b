package com.elmemex.nudgefeed

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import com.elmemex.MainActivity
import com.elmemex.ServerStandInTest
import com.elmemex.pdf.PDFViewerActivity
import com.elmemex.pin.tap
import com.elmemex.registration.signIn
import com.elmemex.web.WebViewerActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Cara's feed opens with her pinned content, whose button opens its link as its launch mode and kind say. */
@RunWith(RobolectricTestRunner::class)
class PinnedContentTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val cara: JsonObject
        get() = StubServer.data!!.getAsJsonArray("users").map { it.asJsonObject }
            .first { it.getAsJsonObject("user")["id"].asString == "1003" }
    private val pinned: JsonObject get() = cara.getAsJsonObject("user").getAsJsonObject("pinned_content")

    /** Cara has accepted the company terms, so no gate opens over her feed. */
    @Before
    fun seedLaunchMode() {
        cara.addProperty("accepted_agreement_version", 1)
        pinned.addProperty("launch_mode", "ModalWeb")
        pinned.addProperty("link", "https://www.example.com/spring-launch")
    }

    /** Signs in as Cara, opens the feed and taps the pinned content's button: the screen it opens. */
    private fun openPinnedContent(): Intent {
        signIn("cara.nguyen@demo-stores.example", "meadow-08")
        val screen: Activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, 0)).setup().get()
        screen.tap("Open the launch guide")
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun theButtonOpensTheLinkInTheWebViewer() {
        val opened = openPinnedContent()
        assertEquals(WebViewerActivity::class.java.name, opened.component?.className)
        assertEquals("https://www.example.com/spring-launch", opened.getStringExtra("web_viewer_url"))
    }

    /** A PDF opens in the PDF viewer whatever the launch mode; an external link opens in the browser. */
    @Test
    fun aPdfOpensInThePdfViewerAndAnExternalLinkInTheBrowser() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        pinned.addProperty("link", "https://www.example.com/launch-guide.pdf")
        assertEquals(PDFViewerActivity::class.java.name, openPinnedContent().component?.className)

        pinned.addProperty("launch_mode", "External")
        pinned.addProperty("link", "https://www.example.com/spring-launch")
        val browser = openPinnedContent()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.com/spring-launch", browser.dataString)
    }
}
