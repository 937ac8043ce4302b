/*
 * Checks the two web-page screens under Robolectric. Each screen is built from its own intent
 * factory and set up, and the URL its WebView last loaded is read from the shadow. Errors are
 * raised by calling the shadow's WebViewClient directly. On a main-page error the analytics screen
 * hides the WebView and shows the status view with the no-network title. An error for a
 * sub-resource leaves both screens as they were, and the buzz screen also queues one tracking
 * event when it starts.
 */
package com.elmemex.web

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.elmemex.R
import com.elmemex.common.view.StatusView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalizedStrings

/** The web page screens: the analytics dashboard (from More) and pinned or buzz content. The host's WebView fetches nothing. */
@RunWith(RobolectricTestRunner::class)
class WebViewersTest {

    /**
     * A getter rather than a stored value, so each use asks Robolectric for the application of the
     * test running at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val url = "https://dashboards.demo-stores.example/weekly"

    /** A request for an image on the page, not for the page itself. */
    private val imageRequest = object : WebResourceRequest {
        // The URL sits under the page's own URL, so only isForMainFrame returning false tells this
        // request apart from the page itself.
        override fun getUrl(): Uri = Uri.parse("$url/chart.png")
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun analyticsDashboardLoadsItsPageAndShowsNoNetworkWhenItFails() {
        val screen = Robolectric.buildActivity(AnalyticsWebViewerActivity::class.java, AnalyticsWebViewerActivity.createIntent(app, url)).setup().get()
        val webView = screen.findViewById<WebView>(R.id.analytics_web_content_webview)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Request and error are both null here, and the assertions below expect the error state,
        // so a null request is handled as a failure of the page.
        shadowOf(webView).webViewClient.onReceivedError(webView, null, null)

        val status = screen.findViewById<StatusView>(R.id.analytics_web_content_status_view)
        assertEquals(View.GONE, webView.visibility)
        assertEquals(View.VISIBLE, status.visibility)
        // Child index 1 of the StatusView is taken as the title TextView, so reordering the
        // StatusView's children breaks this lookup.
        assertEquals(LocalizedStrings.getNoNetworkTitle(), (status.getChildAt(1) as TextView).text.toString())
    }

    /** An image that fails to load leaves the page shown, on the dashboard and on a buzz page alike. */
    @Test
    fun aFailedImageLeavesThePageShown() {
        val screens = listOf(
            Robolectric.buildActivity(AnalyticsWebViewerActivity::class.java, AnalyticsWebViewerActivity.createIntent(app, url)).setup().get(),
            Robolectric.buildActivity(WebViewerActivity::class.java,
                WebViewerActivity.newIntent(app, url, WebViewerActivity.Source.BUZZ_CONTENT)).setup().get())
        for (screen in screens) {
            // Both screens use the same view ids, so one loop body can read either layout.
            val webView = screen.findViewById<WebView>(R.id.analytics_web_content_webview)

            shadowOf(webView).webViewClient.onReceivedError(webView, imageRequest, null)

            assertEquals(View.VISIBLE, webView.visibility)
            assertEquals(View.GONE, screen.findViewById<StatusView>(R.id.analytics_web_content_status_view).visibility)
        }
    }

    @Test
    fun buzzContentLoadsItsPageAndIsTrackedAsABuzzPage() {
        val screen = Robolectric.buildActivity(WebViewerActivity::class.java,
            WebViewerActivity.newIntent(app, url, WebViewerActivity.Source.BUZZ_CONTENT)).setup().get()

        assertEquals(url, shadowOf(screen.findViewById<WebView>(R.id.analytics_web_content_webview)).lastLoadedUrl)
        // pendingEvents must hold exactly one entry, the source name followed by the event name;
        // single() fails on zero entries or on more than one.
        assertEquals(listOf("buzz_web_content", "page_view"), screen.lifecycleHelper.pendingEvents.single())
    }
}
