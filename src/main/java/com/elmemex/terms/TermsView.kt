/*
 * A full-screen frame layout that shows terms HTML in a web view, with an agreement label and
 * agree button beneath, and swaps them for a status view while loading or on error. Views are
 * inflated and bound in init, so the show methods can be called right after construction. A caller
 * drives it with showLoading, showViewable or showError. Pull-to-refresh and agree taps go back
 * out through the nullable observer, so they do nothing until an observer is set.
 */
package com.elmemex.terms

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.R
import com.elmemex.common.view.StatusView
import unnamed.ButtonStyles
import unnamed.ErrorMessages
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TermsViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont

class TermsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks raised by this view. onRetry fires on a pull-to-refresh gesture, onAgree on an
     * agree-button tap.
     */
    interface Observer {
        /**
         * Handles a user request to agree to the terms.
         */
        fun onAgree()

        /**
         * Handles a user request to retry.
         */
        fun onRetry()
    }

    // Views
    private lateinit var pullToRefreshView: SwipeRefreshLayout
    private lateinit var webView: WebView
    private lateinit var agreementLabel: TextView
    private lateinit var agreeButton: TextView
    private lateinit var statusView: StatusView

    // View dispatcher
    var observer: Observer? = null

    init {
        // Root
        setBackgroundColor(ThemeColors.backgroundColor)
        // Replaces any layout params given by the caller, so the view fills its parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Inflation
        inflate(context, R.layout.terms_view, this)

        // Init views
        initViews()
    }

    /**
     * Shows the terms view.
     *
     * @param visibility View visibility.
     */
    private fun setTermsVisibility(visibility: Int) {
        // Sets all three terms views together. showViewable then overrides the label and button by
        // whether agreement is required.
        agreementLabel.visibility = visibility
        agreeButton.visibility = visibility
        webView.visibility = visibility
    }

    /**
     * Displays an error.
     */
    fun showError(error : Throwable) {
        // INVISIBLE keeps the terms views' layout space while the status view shows the error.
        setTermsVisibility(View.INVISIBLE)
        pullToRefreshView.isRefreshing = false
        statusView.setTitleText(LocalizedStrings.getNoNetworkTitle())
        val messages = StringBuilder(ErrorMessages.messageOf(error, ""))
        // A newline goes in only when the error text is non-empty. An empty text gives a body of
        // just the retry message, with no leading blank line.
        if (messages.isNotEmpty()) {
            messages.append("\n")
        }
        messages.append(LocalizedStrings.getNoNetworkRetryMessage())
        statusView.setBodyText(messages.toString())
        statusView.showError()
    }

    /**
     * Displays a loading indicator.
     */
    fun showLoading() {
        // Unlike showError, this leaves the refresh spinner as it is.
        setTermsVisibility(View.INVISIBLE)
        statusView.showLoading()
    }

    /**
     * Initializes the views.
     */
    private fun initViews() {
        // Pull to refresh
        pullToRefreshView = findViewById<SwipeRefreshLayout>(R.id.terms_view_swipe_refresh_layout).apply {
            // Returning true means the web view can still scroll up, so the swipe scrolls it
            // rather than refreshing. With scrollY 11 a swipe scrolls; at 10 or less it triggers a
            // refresh.
            setOnChildScrollUpCallback { _, _ ->
                webView.scrollY > 10
            }
            setOnRefreshListener {
                // A refresh fires a retry; the spinner stops on the next showViewable or
                // showError.
                observer?.onRetry()
            }
        }

        // Webview
        webView = findViewById<WebView>(R.id.terms_view_webview).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    // Let the web view load all links itself
                    return false
                }
            }
        }

        // Agreement label
        agreementLabel = findViewById<TextView>(R.id.terms_view_agree_label).apply {
            // Hidden until showViewable decides by isAgreementRequired.
            visibility = View.GONE
            setTextColor(ThemeColors.textColor())
            applyFont(this, FontStyles.regularStyle(TextSize.SP_13))
        }

        // Agree button
        agreeButton = findViewById<TextView>(R.id.terms_view_agree_button).apply {
            visibility = View.GONE
            text = LocalizedStrings.getTermsAgreeButtonTitle()
            ButtonStyles.applyStyle(this, ThemeColors.primaryColor())
            setOnClickListener { observer?.onAgree() }
        }

        // Status view
        statusView = findViewById(R.id.terms_view_status_view)
    }

    /**
     * Loads a viewable.
     *
     * @param viewable The viewable.
     */
    fun showViewable(viewable: TermsViewable) {
        // Visibility
        setTermsVisibility(View.VISIBLE)
        // GONE rather than INVISIBLE, so the status view takes no space once content is shown.
        statusView.visibility = View.GONE

        // Pull to refresh
        pullToRefreshView.isRefreshing = false

        // Agreement label
        agreementLabel.text = viewable.agreementText

        // Agreement-required views
        val agreementRequiredVisibility = if (viewable.isAgreementRequired) View.VISIBLE else View.GONE
        // GONE, not INVISIBLE, so when no agreement is needed the label and button take no space.
        agreementLabel.visibility = agreementRequiredVisibility
        agreeButton.visibility = agreementRequiredVisibility

        // Load html
        webView.loadDataWithBaseURL("file:///android_asset/", viewable.html, "text/html", "UTF-8", null)
    }
}
