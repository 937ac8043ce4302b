package com.elmemex.nudgefeed.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.elmemex.DialogDisplayManager
import unnamed.Analytics
import unnamed.AnalyticsEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ErrorDialogs
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.Nudge
import unnamed.NudgeAnswerAction
import unnamed.NudgeDetailViewModel
import unnamed.NudgeScore
import unnamed.NudgeScoreRepository
import unnamed.NudgeType
import unnamed.OffersLoader
import io.reactivex.schedulers.Schedulers
import unnamed.ToolbarFragment
import unnamed.addDisposable
import unnamed.openWeblink
import io.reactivex.rxkotlin.subscribeBy

/**
 * Shows a Nudge read from the arguments and may fetch its score. Every exit path returns a
 * NudgeDetailResult.
 */
class NudgeDetailFragment : ToolbarFragment, NudgeDetailView.Observer {

    // region Lifecycle

    /**
     * Constructor.
     */
    constructor(request: Nudge) : this(bundleOf("NUDGE_DETAIL_REQUEST" to request))

    /**
     * Constructor.
     */
    constructor(arguments: Bundle?) : super(arguments) {
        // On either early return, request, result and detailViewModel stay unset.
        if (arguments == null) {
            activity?.finish()
            return
        }

        val request = IntentArgsReader.getParcelable(arguments, "NUDGE_DETAIL_REQUEST", Nudge::class.java)
        if (request == null) {
            activity?.finish()
            return
        }

        this.request = request
        // The result is built from the request up front, so closing before any score arrives still
        // returns it.
        result = NudgeDetailResult.fromRequest(request)
        detailViewModel = this.request.toViewModel()
    }

    // endregion

    // region Properties

    /**
     * The request read from the arguments.
     */
    private lateinit var request: Nudge

    /**
     * The result returned to the caller when finishing.
     */
    private lateinit var result: NudgeDetailResult

    /**
     * The view model to render in the view.
     */
    private lateinit var detailViewModel: NudgeDetailViewModel

    // endregion

    // region Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val context = container.context

        /*
         * Fetch the details of the score.
         */
        if (request.isScoreRequired) {
            // An ID takes precedence over the kind. A question without optionalId starts no fetch
            // and shows no error.
            if (request.hasNudgeId) {
                /*
                 * 1st case: Load score based on ID.
                 */
                fetchNudgeScore(request.nudgeId)
            } else if (request.kind == NudgeType.REMINDER) {
                /*
                 * 2nd case: Load score for a reminder.
                 */
                fetchReminderScore(request.firstId, request.secondId)
            } else {
                /*
                 * 3rd case: Load score for a question.
                 */
                request.optionalId?.let { optionalId ->
                    fetchQuestionScore(
                        request.firstId,
                        optionalId,
                        request.secondId
                    )
                }
            }
        }

        // Create the view
        val view = NudgeDetailView(context)
        view.observer = this
        // The view first shows the initial model; applyScore rebinds once a score arrives.
        view.bindViewable(detailViewModel)

        return view
    }

    // endregion

    // region API

    private fun fetchReminderScore(clientId: String, reminderId: String) {
        // Send a request to fetch score, will get either success or failure
        val disposables = disposables
        // Work runs on io and results are delivered on the main thread, because showError and
        // applyScore touch views.
        val scoreRequest = OffersLoader.create(clientId, reminderId)
            .toSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        addDisposable(
            disposables,
            subscribeBy(
                scoreRequest,
                { showError(it) },
                { applyScore(it) }
            )
        )
    }

    private fun fetchQuestionScore(clientId: String, questionId: String, answerId: String) {
        // Send a request to fetch score, will get either success or failure
        val disposables = disposables
        val scoreRequest = NudgeAnswerAction.create(clientId, questionId, answerId)
            .toSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        addDisposable(
            disposables,
            subscribeBy(
                scoreRequest,
                { showError(it) },
                { applyScore(it) }
            )
        )
    }

    private fun fetchNudgeScore(nudgeId: Int) {
        // This path needs an activity for ScoreLoadedCallback, so without one nothing is
        // requested.
        val hostActivity = activity ?: return

        // Send a request to fetch score, will get either success or failure
        val disposables = disposables
        // Only this path goes through ScoreLoadedCallback, which also clears the pending-answer
        // preference. The other two paths call applyScore directly.
        val scoreRequest = NudgeScoreRepository.create(nudgeId, true)
            .toSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        addDisposable(
            disposables,
            subscribeBy(
                scoreRequest,
                { showError(it) },
                ScoreLoadedCallback(hostActivity, this)
            )
        )
    }

    // endregion

    // region Internal

    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("NUDGE_DETAIL_RESULT", result)
        // Action, close and back all end here with RESULT_OK.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun showError(throwable: Throwable) {
        val hostActivity = activity
        // No dialog is shown once the activity is gone or finishing.
        if (hostActivity != null && !hostActivity.isFinishing) {
            val dialog = ErrorDialogs.createErrorDialog(hostActivity, throwable)
            DialogDisplayManager.showDialogWithLifecycle(dialog)
        }
    }

    // endregion

    // region Business logic

    internal fun applyScore(score: NudgeScore) {
        // After a score, the caller is told to remove this nudge.
        result.shouldRemoveNudgeAfterAnswering = true

        // Apply the earned points to the view model.
        val updated = detailViewModel.withEarnedPoints(score.points())
        detailViewModel = updated

        // Bind to the view if it exists.
        val v = view
        // Before onCreateView, or without a view, the score only updates result.
        if (v is NudgeDetailView) {
            v.bindViewable(updated)
        }
    }

    // endregion

    // region NudgeDetailView.Observer

    override fun onTextLinkClick(url: String) {
        Logger.log("onClickTextLink: ${request.firstId}. $url")

        val params = AnalyticsEvent()
            .put("source", "feed")
            .put("url", url)
            .put("nudge_id", request.firstId)

        eventBus.trackInteractionWith(Analytics.AppInteractionEvent.OpenTextUrl, params)

        activity?.let {
            openWeblink(it, url)
        }
    }

    override fun onActionClick() {
        if (detailViewModel.hasRedirect()) {
            // shouldRedirect is only set when the model has a redirect; the screen finishes either
            // way.
            result.shouldRedirect = true
        }
        finishWithResult()
    }

    override fun onCloseClick() {
        finishWithResult()
    }

    override fun handleBack(): Boolean {
        // The result is set before the base back handling runs.
        finishWithResult()
        return super.handleBack()
    }

    // endregion
}
