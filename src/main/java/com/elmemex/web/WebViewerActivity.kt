/*
 * Shows one URL in a WebView. The URL and Source arrive as extras written by createIntent.
 * onCreate sets up a WebViewClient that hides the progress bar when a page finishes, or swaps the
 * WebView for the no-network status on a main-frame error. onStart logs the page view on every
 * start, and onDestroy detaches and destroys the WebView.
 */
package com.elmemex.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.StatusView
import unnamed.EventLogger
import unnamed.EventParams
import unnamed.LocalizedStrings

/**
 * Shows a web page of pinned content or of a buzz in a WebView (the layout of
 * [AnalyticsWebViewerActivity]), with the no-network status when the page can't be loaded. The
 * page view is tracked under the [Source] it was opened from; a blank URL finishes the screen.
 */
class WebViewerActivity : GgmActionBarActivity() {

    /**
     * Each source maps to the page view event that onStart logs.
     */
    enum class Source(val pageView: EventLogger.PageViewEvent) {
        PINNED_CONTENT(EventLogger.PageViewEvent.PinnedContent),
        BUZZ_CONTENT(EventLogger.PageViewEvent.BuzzWebContent)
    }

    companion object {
        private const val URL_KEY = "web_viewer_url"
        private const val SOURCE_KEY = "web_viewer_source"

        /**
         * The enum goes in as a Serializable extra, since Kotlin enums are Serializable, and
         * onCreate reads it back with getSerializableExtra.
         */
        fun createIntent(context: Context?, url: String, source: Source): Intent =
            Intent(context, WebViewerActivity::class.java).putExtra(URL_KEY, url).putExtra(SOURCE_KEY, source)

        /**
         * Builds the same intent as createIntent.
         */
        fun newIntent(context: Context?, url: String, source: Source) = createIntent(context, url, source)
    }

    private lateinit var container: ViewGroup
    private lateinit var webView: WebView
    /**
     * Stays empty when the URL extra is missing, which makes onCreate finish the screen.
     */
    private var url = ""
    /**
     * Kept when the source extra is missing or is not a Source.
     */
    private var source = Source.PINNED_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.analytics_web_content_activity)

        container = findViewById(R.id.analytics_web_content_container)
        val progressBar = findViewById<ProgressBar>(R.id.analytics_web_content_progress_bar)
        val statusView = findViewById<StatusView>(R.id.analytics_web_content_status_view)
        webView = findViewById<WebView>(R.id.analytics_web_content_webview).apply {
            webViewClient = object : WebViewClient() {
                // Runs after each load, including one that ended in an error, so it only hides the
                // progress bar.
                override fun onPageFinished(view: WebView, url: String) {
                    progressBar.visibility = View.GONE
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // Failures of subresources such as images or scripts leave the page shown. A
                    // null request gives null == false, which is false, so it falls through and
                    // shows the status.
                    if (request?.isForMainFrame == false) return
                    progressBar.visibility = View.GONE
                    webView.visibility = View.GONE
                    statusView.showStatus(LocalizedStrings.getNoNetworkTitle(), LocalizedStrings.getNoNetworkMessage())
                }
            }
            settings.javaScriptEnabled = true
        }

        url = intent.getStringExtra(URL_KEY).orEmpty()
        (intent.getSerializableExtra(SOURCE_KEY) as? Source)?.let { source = it }
        // container and webView are already assigned by this point, so onDestroy can still use
        // them after this finish.
        if (url.isBlank()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen logs another page view with the same
        // URL.
        lifecycleHelper.trackScreen(source.pageView, EventParams().put("url", url))
    }

    override fun onDestroy() {
        super.onDestroy()
        // destroy() expects the WebView to be out of the view hierarchy.
        container.removeAllViews()
        webView.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up button behaves exactly like back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
