/*
 * Runs the review popup. It restores or creates an AppReviewViewModel, binds it to AppReviewView
 * and registers itself as the view's observer. Each button click first acts on the current step:
 * it sends the first answer through ReviewApi, opens the Play Store or FAQ, or closes. Only then
 * does it advance the model and rebind the view. The model is saved to the instance-state bundle
 * under one key, so the current step survives recreation.
 */
package com.elmemex.review

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.elmemex.R
import com.elmemex.base.GgmActivity
import unnamed.ClickTracker
import unnamed.EventLogger
import unnamed.IntentArgsReader
import io.reactivex.schedulers.Schedulers
import unnamed.LocalizedStrings
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PlayStoreIntents
import unnamed.ReviewApi
import io.reactivex.rxkotlin.subscribeBy
import unnamed.UserPreferences
import unnamed.openWeblink

class AppReviewActivity : GgmActivity(), AppReviewView.ReviewObserver {

    private lateinit var reviewView: AppReviewView
    private lateinit var viewModel: AppReviewViewModel
    private lateinit var userPrefs: UserPreferences

    // region Callbacks
    override fun onPositiveClick() {
        Logger.debug("onClickPositiveButton")
        ClickTracker(this).track()
        // The branch reads the state before likeApp changes it. For example, in
        // ASKING_IF_THEY_ENJOY_THE_APP a positive click sends true, then likeApp moves to
        // THEY_LIKE_THE_APP, and the rebind shows the liked follow-up.
        when (viewModel.reviewState) {
            AppReviewViewable.ReviewState.ASKING_IF_THEY_ENJOY_THE_APP -> sendReviewValue(true)
            AppReviewViewable.ReviewState.THEY_LIKE_THE_APP -> openPlayStore()
            AppReviewViewable.ReviewState.THEY_DONT_LIKE_THE_APP -> openFaq()
        }

        // likeApp only changes the asking state. In a follow-up state the popup has already called
        // finish, and the rebind redraws the same step.
        viewModel.likeApp()
        reviewView.bind(viewModel)
    }

    override fun onNegativeClick() {
        Logger.debug("onClickNegativeButton")
        ClickTracker(baseContext).track()
        when (viewModel.reviewState) {
            // A negative first answer sends false and leads to the disliked follow-up. Either
            // negative click in a follow-up closes the popup.
            AppReviewViewable.ReviewState.ASKING_IF_THEY_ENJOY_THE_APP -> sendReviewValue(false)
            AppReviewViewable.ReviewState.THEY_LIKE_THE_APP -> dismiss()
            AppReviewViewable.ReviewState.THEY_DONT_LIKE_THE_APP -> dismiss()
        }

        // After a dismiss this leaves the state as it is, because dislikeApp only moves from the
        // asking state.
        viewModel.dislikeApp()
        reviewView.bind(viewModel)
    }

    fun dismiss() {
        Logger.debug("dismiss popup")
        finish()
    }

    fun openFaq() {
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.Faq)
        openWeblink(this, LocalizedStrings.getFaqLink())
        dismiss()
    }

    fun openPlayStore() {
        Logger.debug("redirect to playstore")
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.RateApp)
        val intent: Intent = PlayStoreIntents.getPlayStoreIntent(this)
        startActivity(intent)
        dismiss()
    }

    fun sendReviewValue(didLikeApp: Boolean) {
        val request = ReviewApi.sendReview(didLikeApp)
        // The request runs on the io scheduler and its completion is observed on the main thread.
        val result = request.toCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Errors are only logged and success does nothing, so the popup has already advanced to
        // its follow-up whatever the server returns. The subscription is handed to addDisposable.
        addDisposable(result.subscribeBy({ throwable ->
            val message = "sendReviewValueToServer failed"
            Logger.error(throwable, message)
        }, {}))
    }
    // endregion

    // region Activity Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_review_activity)

        userPrefs = UserPreferences(this)

        // A saved model exists only when the activity is recreated. On a fresh start the model is
        // built from the user's first name and starts in the asking state by default.
        val state = if (savedInstanceState != null) {
            IntentArgsReader.getParcelable(savedInstanceState, ARG_APP_REVIEW_VIEW_MODEL, AppReviewViewModel::class.java)
        } else {
            null
        }

        viewModel = state ?: AppReviewViewModel(userPrefs.user.firstName)

        // bind runs before observer is set, and clicks forward through a null-safe call, so the
        // view shows the right step before any click can reach this activity.
        reviewView = findViewById<AppReviewView>(R.id.app_review_activity_view).apply {
            bind(viewModel)
            observer = this@AppReviewActivity
        }

        // A fixed orientation is not requested on API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every other API level.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so coming back to the popup logs the page view again.
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.AppReview)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The model is Parcelable and stored as is; onCreate reads it back with the same key.
        outState.putParcelable(ARG_APP_REVIEW_VIEW_MODEL, viewModel)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val ARG_APP_REVIEW_VIEW_MODEL = "APP_REVIEW_ARGS_KEY"
    }
    // endregion
}
