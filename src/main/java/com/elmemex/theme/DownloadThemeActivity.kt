/*
 * Runs a timed theme setup screen. One second after creation it fetches the theme, the company
 * logo and the profanity blocklist on a background scheduler, applies or saves each as it arrives,
 * and then routes to the reports screen. A second timer reveals a skip link after fifteen seconds,
 * and that link jumps straight to the same route. The progress bar moves through 33, 66 and 100 as
 * the steps advance, while back presses only show an alert. The timer and download subscriptions
 * are added to autoDisposable.
 */
package com.elmemex.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.NavigationRouter
import com.elmemex.base.GgmActivity
import java.util.concurrent.TimeUnit
import unnamed.AlertDialogBuilder
import io.reactivex.Observable
import unnamed.DownloadLogoResponse
import unnamed.FontSize
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.LogoDownloader
import unnamed.ProfanityBlocklistEntry
import unnamed.ProfanityBlocklistRepository
import unnamed.ProfanityBlocklistStore
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ThemeApplier
import unnamed.ThemeColors
import unnamed.ThemeRepository
import unnamed.ThemeResponse
import unnamed.UserPreferences
import unnamed.applyFont
import unnamed.applyStyle
import unnamed.logAsNonFatal
import io.reactivex.rxkotlin.plusAssign
import unnamed.regularStyle
import io.reactivex.rxkotlin.subscribeBy

class DownloadThemeActivity : GgmActivity() {
    /**
     * Static members.
     */
    companion object {
        /**
         * The two flags together start the activity in a fresh task and clear any activities
         * already in that task, so nothing is left behind it to go back to.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, DownloadThemeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            return intent
        }
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var statusMessageLabel: TextView
    private lateinit var skipDownloadLink: TextView
    private lateinit var activityHelper: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityHelper = UserPreferences(this)

        // Set the content view to the app's basic "Download Theme" screen.
        setContentView(com.elmemex.R.layout.theme_activity)

        // Initialize the views on this screen.
        initViews()

        // Start the download after a short delay; show the skip link after a longer one.
        autoDisposable.addAll(
                Observable.timer(
                    1000L,
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
            .subscribeBy { startDownload() },
                Observable.timer(
                    15000L,
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
            .subscribeBy {
                // This callback runs on the main thread because the timer was given
                // AndroidSchedulers.mainThread(), which the visibility change below needs.
                ThemeApplier.showSkipLink(this)
                skipDownloadLink.visibility = View.VISIBLE
            }
        )

        // Override the back button here so the user can't bypass the download by pressing back.
        onBackPressedDispatcher.addCallback(this) { showFailureDialog() }
    }

    /**
     * This method initializes the views on the "Download Theme" screen.
     */
    private fun initViews() {
        // Set the logo drawable.
        findViewById<ImageView>(com.elmemex.R.id.theme_activity_logo).setImageDrawable(
            IconDrawables.getLogoDrawable()
        )

        // Start the progress bar at step 1 of 3.
        progressBar = findViewById(com.elmemex.R.id.theme_activity_progressbar)
        // The values 33, 66 and 100 mark the three stages: screen set up, download running, and
        // done.
        progressBar.progress = 33 // Show the progress bar at step 1 in a 3 step process.

        // Set up the theme title label.
        findViewById<TextView>(com.elmemex.R.id.theme_activity_title_textview).also { label ->
            applyFont(label, regularStyle(FontSize.SP_21))
        }

        // Set up the status message label so we can change its text later.
        statusMessageLabel =
            findViewById<TextView>(com.elmemex.R.id.theme_activity_textview).also { label ->
                applyFont(label, regularStyle(FontSize.SP_17))
            }

        // Localize it.
        findViewById<TextView>(com.elmemex.R.id.theme_activity_title_textview).text =
            LocalizedStrings.getThemeTitle()
        // This looks up the same view already held in statusMessageLabel, and startDownload later
        // replaces this loading text with the please-wait text.
        findViewById<TextView>(com.elmemex.R.id.theme_activity_textview).text = LocalizedStrings.getLoadingTitle()


        skipDownloadLink =
            findViewById<TextView>(com.elmemex.R.id.theme_activity_skip).also { textView ->
                textView.text = LocalizedStrings.getThemeSkipDownloadLabel()
                textView.applyStyle(
                    color = ThemeColors.linkColor,
                    font = regularStyle(FontSize.SP_15)
                )
                // Tapping skip calls completeDownload directly, so the screen navigates away
                // whether or not the download subscription has finished.
                textView.setOnClickListener {
                    completeDownload()
                }
            }

    }

    /**
     * This is the shared exit path for the skip link and for both outcomes of the download. It
     * marks the bar complete, routes to the reports screen and finishes this activity.
     */
    private fun completeDownload() {
        progressBar.progress = 100 // complete.

        NavigationRouter.resetToReports().navigateFrom(this)

        finish()
    }

    private fun showFailureDialog() {
        // No alert is shown when the activity is already closing, for example on a back press
        // after completeDownload has called finish.
        if (isFinishing) {
            return
        }

        // Show an alert instead of leaving the screen.
        val alertDialog = AlertDialogBuilder(this)
            .message(LocalizedStrings.getThemeDownloadExitMessage())
            .positiveButton(LocalizedStrings.getOkButtonTitle(), null)
            .create()

        // The OK button has no listener, so dismissing the alert leaves the user on this screen.
        DialogDisplayManager.showDialog(alertDialog)
    }

    private fun startDownload() {
        // Step 2 of 3.
        statusMessageLabel.text = LocalizedStrings.getPleaseWait()
        progressBar.progress = 66 // on step 2.

        // concat subscribes to the blocklist request only after the theme stream completes. If the
        // theme request errors, the chain ends and the blocklist is never requested. Both onError
        // and onComplete call completeDownload, so a failed download still leaves the screen.
        // observeOn makes those callbacks run on the main thread.
        autoDisposable += Observable.concat(downloadThemeAndLogo(), downloadProfanityBlocklist())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { completeDownload() },
                onComplete = { completeDownload() }
            )
    }

    /**
     * Each emitted blocklist is saved in doOnNext. doOnError only logs, so the error still reaches
     * the onError handler in startDownload.
     */
    private fun downloadProfanityBlocklist(): Observable<ProfanityBlocklistEntry> {
        return ProfanityBlocklistRepository.get()
            .observeBlocklist()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .doOnNext { data ->
                Logger.info("downloadProfanityBlocklist - successfully downloaded profanity blocklist")
                // This step sits upstream of the observeOn in startDownload, so the save is not
                // moved onto the main thread.
                ProfanityBlocklistStore().save(data)
            }
            .doOnError { error ->
                Logger.error(error, "downloadProfanityBlocklist - failed to download profanity blocklist")
                error.logAsNonFatal("downloadProfanityBlocklist - failed to download profanity blocklist")
            }
    }

    /**
     * The flatMap result selector pairs each theme response with the logo fetched for it, so the
     * step that applies the theme sees both. The safe calls pass null to fetchLogo when the theme
     * has no company logo.
     */
    private fun downloadThemeAndLogo(): Observable<Pair<ThemeResponse, DownloadLogoResponse>> {
        return ThemeRepository.get()
            .getThemes()
            .toObservable()
            .flatMap(
                { themes ->
                    LogoDownloader.fetchLogo(themes.companyTheme?.images?.companyLogo, this).toObservable()
                },
                { themes, logo ->
                    Pair(themes, logo)
                }
            ).subscribeOn(Schedulers.io())
            .doOnNext { (themes, logo) ->
                when (logo) {
                    is DownloadLogoResponse.Downloaded -> {
                        Logger.info("downloadThemeAndLogo - successfully downloaded theme and logo")
                        // When the logo was downloaded, the theme is applied with that new logo.
                        ThemeApplier.applyTheme(this, themes, logo.logo)
                    }

                    is DownloadLogoResponse.Missing -> {
                        Logger.info("downloadThemeAndLogo - successfully downloaded theme. Logo does not exist")
                        // When the theme has no logo, the theme is applied with null in place of a
                        // logo.
                        ThemeApplier.applyTheme(this, themes, null)
                    }

                    is DownloadLogoResponse.Failed -> {
                        Logger.error(logo.throwable, "downloadThemeAndLogo - failed to download logo")
                        logo.throwable.logAsNonFatal("downloadThemeAndLogo - failed to download logo")
                        // A failed logo fetch does not fail the stream. The theme is still
                        // applied, using ThemeApplier.storedLogo(), and the pair continues
                        // downstream.
                        ThemeApplier.applyTheme(this, themes, ThemeApplier.storedLogo())
                    }
                }
            }
            .doOnError { error ->
                Logger.error(error, "downloadThemeAndLogo - failed to download theme")
                // Logging here does not consume the error. It still passes through concat, which
                // skips the blocklist download and leads to completeDownload.
                error.logAsNonFatal("downloadThemeAndLogo - failed to download theme")
            }
    }
}
