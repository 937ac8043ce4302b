/*
 * Shows the time clock block screen and lets the user resubmit a unique ID. onCreate restores Args
 * from arguments or saved state and registers a back callback whose handler does nothing. onResume
 * logs a page view and applies the current status through updateState. onUniqueIdSubmitted checks
 * the ID on an IO thread and handles the result on the main thread. A returned status replaces
 * args and goes back through updateState, and a failure opens an error dialog. updateState either
 * navigates on and finishes the activity for VALID, or builds a TimeClockViewModel for the
 * TimeClockView made in onCreateView.
 */
package com.elmemex.timeclock

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.DialogDisplayManager
import com.elmemex.NavigationRouter
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.settings.SettingsActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.parcelize.Parcelize
import unnamed.AnalyticsEvent
import unnamed.ApiService
import unnamed.ClockInStatus
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.IntentArgsReader
import io.reactivex.schedulers.Schedulers
import unnamed.LocalizedStrings
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.UserPreferences
import unnamed.openWeblink
import io.reactivex.rxkotlin.subscribeBy

/**
 * Fragment to display the time clock UI.
 */
class TimeClockFragment : ToolbarFragment(), TimeClockView.Observer {

    private lateinit var args: Args
    /**
     * Set in doOnSubscribe and cleared in doFinally, which runs on success, error or disposal, so
     * only one check is in flight.
     */
    private val isSubmitting = AtomicBoolean(false)
    private lateinit var userPrefs: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userPrefs = UserPreferences(context)
        // With no stored args the status falls back to VALID, so the next onResume navigates away
        // and finishes the activity.
        args = IntentArgsReader.read(arguments, savedInstanceState, ARGS_KEY, Args::class.java)
                               ?: Args(ClockInStatus.VALID)
        Logger.debug("timeClockState: ${args.timeClockState}")
        // Tied to this fragment as lifecycle owner. Its handler is empty, so back presses are
        // swallowed while the callback is active.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val timeClockView = TimeClockView(inflater.context)
        // Routes ID submissions from the view back to onUniqueIdSubmitted.
        timeClockView.observer = this
        return timeClockView
    }

    override fun onResume() {
        super.onResume()
        val eventProperties = AnalyticsEvent().put("validation_state", args.timeClockState.value)
        analytics.trackPageViewWith(EventLogger.PageViewEvent.TimeClock, eventProperties)
        // Runs on every resume, so a VALID status saved from an earlier check finishes the screen
        // even after returning from settings.
        updateState(args.timeClockState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the latest args, which after a resubmit hold the server's status rather than the
        // one passed to newInstance.
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    // region OVERRIDE METHODS - ToolbarFragment

    override fun isNavigationEnabled(): Boolean = false

    override fun onSettingsClicked() {
        val act = activity ?: return
        if (!act.isFinishing) {
            act.startActivity(SettingsActivity.createIntent(act))
        }
    }

    override fun onFaqClicked() {
        activity?.let { act ->
            if (!act.isFinishing) {
                analytics.trackInteraction(EventLogger.AppInteractionEvent.Faq)
                openWeblink(act, LocalizedStrings.getFaqLink())
            }
        }
    }

    // endregion OVERRIDE METHODS - ToolbarFragment

    // region OVERRIDE METHODS - TimeClockView.Observer

    override fun onUniqueIdSubmitted(employeeUniqueIdValue: String) {

        // Do not allow submitting more than one time clock check at a time.
        if (isSubmitting.get()) {
            return
        }

        // The network call runs on Schedulers.io. Results are observed on the main thread because
        // updateState touches views and may finish the activity.
        disposables.add(ApiService.timeClock.checkTimeClock(employeeUniqueIdValue)
                                    .asCall()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { isSubmitting.set(true) }
                                    .doFinally { isSubmitting.set(false) }
                                    .subscribeBy(onError = { e ->
                                                        Logger.error(e,"check time clock failed")
                                                        showError(e)
                                                    },
                                                    onSuccess = { tc ->
                                                        val timeClockState = tc.status
                                                        args = Args(timeClockState)
                                                        updateState(timeClockState = timeClockState,
                                                                   uniqueIdValue = employeeUniqueIdValue)
                                                        val eventProperties = AnalyticsEvent().put("validation_state", timeClockState.value)
                                                        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.TimeClockRetryValidation, eventProperties)
                                                    }))
    }

    /**
     * The error dialog is skipped when the fragment is detached or its activity is finishing.
     */
    private fun showError(e: Throwable) {
        activity?.let {
            if (!it.isFinishing) {
                val dialog = ErrorDialogFactory.createErrorDialog(it, e)
                DialogDisplayManager.showDialogWithLifecycle(dialog)
            }
        }
    }

    // endregion OVERRIDE METHODS - TimeClockView.Observer

    // region INTERNAL METHODS

    private fun updateState(timeClockState: ClockInStatus,
                            uniqueIdLabel: String = userPrefs.user.company.uniqueIdLabel?: "",
                            uniqueIdValue: String = userPrefs.user.employeeUniqueId ?: "") {
        // For VALID the router resolves the next screen and this activity closes. If the fragment
        // is detached, nothing happens.
        if (timeClockState == ClockInStatus.VALID) {
            activity?.let {
                NavigationRouter.setTimeClockStateAndResolve(timeClockState).navigate(it)
                it.finish()
            }
        } else {
            // After a submit, uniqueIdValue is the ID just typed, so an INVALID_UNIQUE_ID result
            // shows the rejected entry. On resume it is the stored employee ID, or "" when that is
            // null.
            val viewModel = TimeClockViewModel.create(timeClockState, uniqueIdLabel, uniqueIdValue)
            val v = view

            // Provide the central interface to TimeClockView.
            if (v is TimeClockView) {
                v.showModel(viewModel)
            } else {
                // Reached when the view is null, before onCreateView or after it is destroyed, so
                // the model is dropped.
                Logger.warn("Could not access view: $v of type ${TimeClockView::class.java.name}")
            }
        }
    }

    // endregion INTERNAL METHODS

    /**
     * Arguments for the time clock fragment.
     */
    @Parcelize
    data class Args(val timeClockState: ClockInStatus) : Parcelable

    /**
     * Creates fragment instances.
     */
    companion object {
        /**
         * Same string as the activity's key, but used in the fragment's own arguments and saved
         * bundles.
         */
        private const val ARGS_KEY = "TIME_CLOCK_ARGS_KEY"

        fun newInstance(timeClockState: ClockInStatus): TimeClockFragment {
            val args = Args(timeClockState)
            val f = TimeClockFragment()
            val b = Bundle()
            b.putParcelable(ARGS_KEY, args)
            // The arguments bundle is kept across recreation, so onCreate can read the initial
            // status again.
            f.arguments = b
            return f
        }
    }
}
