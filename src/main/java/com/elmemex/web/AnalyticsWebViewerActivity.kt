/*
 * Shows a dashboard page, given by URL, in a WebView on an action-bar screen. Callers build the
 * launch intent with the companion's createIntent, which stores the URL under one extra key.
 * onCreate reads the URL back, prefers the saved-instance copy after recreation, and finishes when
 * the URL is blank. The page clients drive the progress bar and swap the page for a no-network
 * status on main-frame errors. onStart sets the title and logs a screen view with the URL, and
 * onDestroy detaches and destroys the WebView.
 */
package com.elmemex.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.StatusView
import unnamed.Analytics
import unnamed.EventParams
import unnamed.Logger
import unnamed.ResourceStrings
import unnamed.StringUtils

class AnalyticsWebViewerActivity: GgmActionBarActivity() {
    /**
     * The companion inherits createIntent, so callers write
     * AnalyticsWebViewerActivity.createIntent(context, url); the same key names both the intent
     * extra and the saved-state entry.
     */
    companion object: IntentBuilder() {
        private const val DASHBOARD_URL_EXTRA_KEY = "dashboard_url_key"
    }

    // region Private Variables
    private lateinit var progressBar: ProgressBar
    private lateinit var container: ViewGroup
    private lateinit var webView: WebView
    private lateinit var statusView: StatusView
    /**
     * Stays empty only when neither the intent nor the saved state carries a URL, and then
     * onCreate finishes before loading anything.
     */
    private var dashboardUrl: String = ""
    // endregion

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.analytics_web_content_activity)

        container = findViewById(R.id.analytics_web_content_container)
        progressBar = findViewById(R.id.analytics_web_content_progress_bar)
        statusView = findViewById(R.id.analytics_web_content_status_view)
        webView = findViewById<WebView>(R.id.analytics_web_content_webview).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Hides the bar once loading ends, even when the last progress callback did
                    // not reach 100.
                    progressBar.visibility = View.GONE
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // A main-frame load error hides the page and shows the no-network status
                    // instead.
                    if (request?.isForMainFrame == false) return
                    webView.visibility = View.GONE
                    statusView.showStatus(ResourceStrings.noNetworkTitle(), ResourceStrings.noNetworkMessage())
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // For example, progress 40 shows the bar and 100 hides it, so the bar
                    // reappears when a later navigation starts.
                    progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                }
            }
            settings.javaScriptEnabled = true
            // A wide viewport with overview mode fits the page to the screen width, and both zoom
            // settings below keep zoom buttons off.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
        }

        intent.extras?.let {
            dashboardUrl = it.getString(DASHBOARD_URL_EXTRA_KEY, "")
        }

        // After recreation the saved URL replaces the intent extra; onSaveInstanceState stored it
        // under the same key.
        if (savedInstanceState != null) {
            dashboardUrl = savedInstanceState.getString(DASHBOARD_URL_EXTRA_KEY, "")
        }

        if (StringUtils.isBlank(dashboardUrl)) {
            Logger.log("onCreate - dashboardUrl is invalid: $dashboardUrl")
            // Returning right after finish keeps loadUrl from running with a blank address.
            finish()
            return
        }

        webView.loadUrl(dashboardUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the WebView from the layout before destroy releases it.
        container.removeAllViews()
        webView.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Makes the up arrow act like the back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(DASHBOARD_URL_EXTRA_KEY, dashboardUrl)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        setActionBarTitle(ResourceStrings.analyticsDashboardTitle())

        // onStart runs each time the screen becomes visible again, so a screen view with the
        // current URL is sent on every return.
        val parameters = EventParams()
            .put("url", dashboardUrl)
        lifecycleHelper.trackScreen(
            Analytics.ScreenName.AnalyticsDashboard,
            parameters
        )
    }
    // endregion

    open class IntentBuilder {
        fun createIntent(context: Context, dashboardUrl: String): Intent {
            val intent = Intent(context, AnalyticsWebViewerActivity::class.java)
            intent.putExtra(DASHBOARD_URL_EXTRA_KEY, dashboardUrl)
            return intent
        }
    }
}
