/*
 * Hosts a WebView that loads a sign-on page built from stored referral codes, then acts on an auth
 * result that comes back to this screen as the "sso_webview_deeplink" extra. While the page runs,
 * any navigation to a supported deeplink leaves the WebView and is sent out as an ACTION_VIEW
 * intent. The result arrives either through onNewIntent or in the starting intent, which onStart
 * passes through checkPendingState so it is handled once. A registration result calls
 * RegistrationApi, guarded by the loading flag, and then opens the registration flow. Error
 * results show a dialog whose OK button closes the screen.
 */
package com.elmemex.sso

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.registration.RegistrationNavigator
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityStarter
import unnamed.AlertDialogBuilder
import unnamed.AppUrls
import unnamed.AuthEvent
import unnamed.DeeplinkType
import unnamed.ErrorDialogs
import unnamed.EventLogger
import unnamed.IntentArgsReader
import io.reactivex.schedulers.Schedulers
import unnamed.Logger
import unnamed.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.RegistrationApi
import unnamed.User2
import unnamed.UserPreferences
import unnamed.addDisposable
import unnamed.hideKeyboard
import io.reactivex.rxkotlin.subscribeBy

class SSOWebViewActivity : GgmActionBarActivity() {

    lateinit var progressBar: ProgressBar
    lateinit var container: ViewGroup
    lateinit var webView: WebView
    /**
     * Set when the registration request is subscribed and cleared in doFinally; while it is true,
     * registerWithSso returns at once, so a repeated deeplink sends no second request.
     */
    private val loading = AtomicBoolean(false)

    //
    // region GgmActionBarActivity
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen gets the original intent again; its result was already handled.
        if (savedInstanceState != null) {
            // Without this, checkPendingState in onStart would dispatch the same result a second
            // time.
            intent?.removeExtra("sso_webview_deeplink")
        }
        setContentView(R.layout.sso_webview_activity)

        container = findViewById(R.id.sso_web_content_container)
        progressBar = findViewById(R.id.sso_web_content_progress_bar)
        webView = findViewById(R.id.sso_web_content_webview)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hides the bar even if onProgressChanged never reported 100.
                progressBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                // Returns true for a supported deeplink, which stops the WebView and opens the
                // link externally; a null request or any other URL gives false and loads in the
                // page.
                return redirectToExternal(uri)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // TODO: handle this error; if/when necessary
                Logger.error("SSOWebView Error - request: $request error: $error")
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar shows for any partial progress, for example 40, and hides only at
                // exactly 100.
                progressBar.visibility = if (100 == newProgress) View.GONE else View.VISIBLE
            }
        }

        webView.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        // clear all web cookies
        CookieManager.getInstance().apply {
            // The null callback means no completion notice is wanted, so each visit starts without
            // cookies from an earlier session.
            removeAllCookies(null)
        }

        // handle back when on webpage
        onBackPressedDispatcher.addCallback(this /* lifecycleOwner */) {
            // Both system back and the toolbar home button reach this callback, so each such exit
            // is logged as a cancel and closes the screen rather than stepping back through the
            // page history.
            lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.SSOCancelled)

            hideKeyboard()
            finish()
        }

        // The URL carries the stored referral company code and referred-by code, read fresh each
        // time the screen is created.
        val url = UserPreferences(this).run {
            val companyKey = referredCompanyCode
            val zipCodeKey = referredByCode
            AppUrls.buildUrl(companyCode = companyKey, referredByCode = zipCodeKey)
        }

        // start
        Logger.info("loading ssoWebAuthUrl - $url")
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is taken out of the layout first, so it is no longer attached when destroy()
        // runs.
        container.removeAllViews();
        webView.destroy();
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A missing result, or an AuthEvent of any type not matched below, is only logged and
        // changes nothing.
        val deeplinkResult = IntentArgsReader.read(intent?.extras, "sso_webview_deeplink", AuthEvent::class.java)
        Logger.info("SSOWebViewActivity - deeplinkResult: $deeplinkResult")

        if (deeplinkResult is AuthEvent.SSORegistration) {
            registerWithSso(deeplinkResult)
        } else if (deeplinkResult is AuthEvent.SSORegistrationError) {
            // The three error types all show their message; a null or blank message shows nothing
            // and leaves the page open.
            showMessageDialog(deeplinkResult.message)
        } else if (deeplinkResult is AuthEvent.SSOLoginError) {
            showMessageDialog(deeplinkResult.message)
        } else if (deeplinkResult is AuthEvent.SSOServerError) {
            showMessageDialog(deeplinkResult.message)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // check if "Back" button selected
        if (android.R.id.home == item.itemId) {
            // simulate system back
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        // else
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.SSOWebView)
    }

    override fun onStart() {
        super.onStart()
        checkPendingState()
    }

    //
    // endregion
    //

    //
    // region public methods
    //

    // region Creational methods

    companion object {
        /**
         * With the default null result the extra is still put, so checkPendingState sees the key
         * and dispatches onNewIntent, where null matches no branch.
         */
        fun createIntent(context: Context, deeplinkResult: AuthEvent? = null): Intent {
            val intent = Intent(context, SSOWebViewActivity::class.java).apply {
                // If an instance of this screen is already in the task, activities above it are
                // cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("sso_webview_deeplink", deeplinkResult)
            }
            return intent
        }
    }

    // endregion

    // endregion

    //
    // region private methods
    //

    // region UI update

    private fun showErrorDialog(error: Throwable) {
        // No dialog is shown once the screen is finishing.
        if (isFinishing) { return }

        val dialog = ErrorDialogs.createErrorDialog(this, error)
        DialogDisplayManager.showDialog(dialog)
    }

    private fun showMessageDialog(message: String?) {
        if (isFinishing || message.isNullOrBlank()) { return }

        // Not cancelable, so the only way out is OK, which hides the keyboard and finishes the
        // screen.
        val dialog = AlertDialogBuilder(this)
            .setCancelable(false)
            .setTitle(LocalizedStrings.ssoErrorTitle())
            .setMessage(message)
            .setPositiveButton(LocalizedStrings.okButtonTitle()) { dialog, which -> onExitDialogConfirmed(dialog, which) }
            .create()

        DialogDisplayManager.showDialog(dialog)
    }

    private fun showRegistration(user: User2, ssoToken: String) {
        val navigator = RegistrationNavigator(this, UserPreferences(this))
        // The user returned by the API and the token from the deeplink are passed together to the
        // registration flow.
        val intent = navigator.registerAccount(user, ssoToken)
        ActivityStarter.startIntent(this, intent)
    }

    // endregion

    // region helper methods

    /**
     * A result that came with the intent that started this screen (started by the launcher while
     * it was not running) is handled like one that arrives in onNewIntent, once.
     */
    private fun checkPendingState() {
        // onStart runs every time the screen becomes visible, so the extra must be removed before
        // dispatch.
        val pending = intent ?: return
        if (pending.extras?.containsKey("sso_webview_deeplink") != true) { return }

        // Swapping in a copy without the extra stops a later onStart from handling the same result
        // again, while the original intent still carries it for onNewIntent.
        intent = Intent(pending).apply { removeExtra("sso_webview_deeplink") }
        onNewIntent(pending)
    }

    private fun onExitDialogConfirmed(dialog: DialogInterface, which: Int) {
        hideKeyboard()
        finish()
    }

    private fun redirectToExternal(uri: Uri?): Boolean {
        // False lets the WebView load the URL itself.
        if (null == uri || !DeeplinkType.isSupported(uri)) { return false }

        // take out of WebView and make it external
        val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
        Logger.info("redirecting to $intent")
        ActivityStarter.start(this, intent)
        return true
    }

    // endregion

    // region API Service calls

    private fun registerWithSso(ssoRegistration : AuthEvent.SSORegistration) {
        // guard duplicate requests
        if (loading.get()) {
            return
        }

        Logger.info("registerWithSSO - $ssoRegistration")
        activityCompositeDisposable.addDisposable(
            RegistrationApi.instance.register(ssoRegistration.apiKey, ssoRegistration.userId)
                .execute().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loading.set(true)
                    progressBar.visibility = View.VISIBLE
                }
                .doFinally {
                    // doFinally runs after success, error or disposal, so the guard is always
                    // released.
                    loading.set(false)
                    progressBar.visibility = View.GONE
                }
                .subscribeBy({
                    showErrorDialog(it)
                }, onNext = { user ->
                    showRegistration(user, ssoRegistration.ssoToken)
                })
        )
    }

    // endregion

    // endregion


}
