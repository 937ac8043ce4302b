/*
 * Hosts the pin history list by creating a MyPinHistoryView whose paging and pull-to-refresh
 * actions call PinHistoryPresenter, which sends rebuilt row lists and errors back through its
 * callback for this controller to hand to that view. Row taps come back through ItemListener: one
 * opens the tapped user's public profile, the other opens a privacy bottom sheet. A sheet
 * selection either changes an entry's privacy through the presenter or shows a report-sent dialog.
 * A local user-blocking broadcast rebuilds the rows from entries already loaded, and each callback
 * has an effect only while view is a MyPinHistoryView.
 */
package com.elmemex.pin.lifetimepoints.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.elmemex.Application
import com.elmemex.DialogDisplayManager
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.profile.publicprofile.PublicProfileActivity
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.EventLogger
import unnamed.ItemListener
import unnamed.Item
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.NotificationType
import unnamed.PushNotificationAction
import unnamed.ToolbarFragment
import unnamed.UserPreferences
import unnamed.DiffItem
import unnamed.context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Controller for the pin history dashboard screen.
 */
class MyPinHistoryController : ToolbarFragment(), ItemListener, PinHistoryPresenter.PinHistoryCallback, ModalBottomSheet.SelectionListener<BottomSheetItem.PrivacyAction> {

    // User Preferences
    private val userPrefs = UserPreferences(Application.context())

    // Status
    override fun getToolbarTitle(): String
        = LocalizedStrings.getMyPinHistoryActionbarTitle()
    override fun getToolbarContentState(): ToolbarFragment.ToolbarContentState
        = ToolbarFragment.ToolbarContentState.DO_NOT_HANDLE

    // Bottom Sheet
    private var bottomSheet: ModalBottomSheet<BottomSheetItem.PrivacyAction>? = null

    // Presenter
    private val presenter = PinHistoryPresenter(UserPreferences(Application.context()).getUser().apiKey, userPrefs, disposables, this)

    /**
     * Intents on the blocking action that lack this extra are ignored; matching ones only redraw
     * from cached entries through refreshHistory.
     */
    private val blockReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra("USER_BOCKING_BROADCASTER_ARGS")) {
                    refreshHistory()
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        LocalBroadcastManager.getInstance(container.context).registerReceiver(
                blockReceiver,
                IntentFilter("com.elmemex.user_blocking_notification")
        )

        // The lambdas give the view its paging actions: the scroll threshold listener asks for the
        // next page, and pull-to-refresh drops every cached page and reloads from page 1. Passing
        // this as observer routes row taps back to onAdded and onClickPrivacy.
        return MyPinHistoryView(container.context, { presenter.loadNextPage() }, { presenter.reset() }, this)
    }

    override fun onToolbarReady() {
        // Track view
        eventBus.trackPageView(EventLogger.PageViewEvent.MyCheersList)
    }

    override fun onViewCreated(view: View) {
        // The first page is requested only after the view exists, because presenter callbacks cast
        // view and drop rows while it is missing, including the loading row emitted on subscribe.
        super.onViewCreated(view)

        // Load the first page of pin history
        presenter.loadNextPage()

        // Run the push notification action for PIN
        PushNotificationAction.execute(NotificationType.PIN)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // The receiver is removed only when a context is available; with a null context the
        // unregister call is skipped.
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(blockReceiver)
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The sheet lives in the activity's fragment manager, so it is dismissed here, allowing
        // state loss, instead of staying on screen after this view is gone.
        bottomSheet?.dismissAllowingStateLoss()
    }

    /**
     * Rebuilds the pin history rows, e.g. after a user was blocked.
     */
    fun refreshHistory() {
        val activity = activity ?: return
        // presenter.refresh makes no network request; it only regroups the already loaded entries
        // into rows and pushes them to the view.
        if (!activity.isFinishing) {
            presenter.refresh()
        }
    }

    // PinHistoryPresenter Callback

    override fun showRows(rowItems: List<DiffItem>) {
        // With as?, rows arriving while view is null or another type are discarded with no retry.
        val pinHistoryView = view as? MyPinHistoryView
        pinHistoryView?.setItems(rowItems)
    }

    override fun onError(throwable: Throwable) {
        val pinHistoryView = view as? MyPinHistoryView
        pinHistoryView?.handleError(throwable)
    }

    override fun onPrivacyError(throwable: Throwable) {
        val pinHistoryView = view as? MyPinHistoryView ?: return
        val activity = activity
        // Privacy failures open a dialog only while the activity is alive and not finishing,
        // unlike load errors, which go to the view unchecked.
        if (activity != null && !activity.isFinishing) {
            pinHistoryView.showErrorDialogIfActive(throwable)
        }
    }

    // Item Listener

    override fun onAdded(viewable: Item) {
        val activity = activity ?: return

        // Tracking and navigation both happen only when isShown is false and the activity is not
        // finishing; otherwise the tap is dropped.
        if (!isShown && !activity.isFinishing) {
            // Track interaction
            eventBus.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, AnalyticsEvent()
                    .put("source", AnalyticsEvent.Source.My_Cheers_List))

            // Start the public profile screen
            startActivity(PublicProfileActivity.launcher(activity, viewable.userId))
        }
    }

    override fun onClickPrivacy(viewable: Item) {
        Logger.d("onClickPrivacy: $viewable")

        // A supportFragmentManager is needed to show the sheet, so any other activity type ends
        // the handling here.
        val activity = activity as? AppCompatActivity ?: return

        // Any earlier sheet is dismissed first, so bottomSheet refers to one sheet at a time.
        if (!isShown && !activity.isFinishing) {
            // Cancel any existing bottom sheet
            bottomSheet?.dismissAllowingStateLoss()

            // Present new bottom sheet
            bottomSheet = ModalBottomSheet.factory(viewable, userPrefs.hasUserBlockingFeature(), this)
            // The sheet's options depend on the tapped item and the blocking feature flag, and a
            // choice returns to onSelected because this is the listener.
            bottomSheet?.show(activity.supportFragmentManager)
        }
    }

    // ModalBottomSheet.SelectionListener

    override fun onSelected(option: BottomSheetItem.PrivacyAction) {
        val activity = activity
        val viewable = option.viewable

        // An option without an item does nothing, and the sheet is then not dismissed either.
        if (!isShown && activity != null && !activity.isFinishing && viewable != null) {
            // Trigger action
            when (option) {
                is BottomSheetItem.MarkPublicItem -> {
                    // MarkPublicItem passes false and MarkPrivateItem passes true, so making entry
                    // 42 public calls setCheersPrivacy(42, false).
                    setCheersPrivacy(viewable.id, false)
                }
                is BottomSheetItem.MarkPrivateItem -> {
                    setCheersPrivacy(viewable.id, true)
                }
                is BottomSheetItem.MyCheersReportMessageItem -> {
                    showReportDialog(viewable)
                }
            }

            // Dismiss bottom sheet
            bottomSheet?.dismissAllowingStateLoss()
        }
    }

    /**
     * Displays a dialog with a message letting user know that their report has been sent.
     */
    private fun showReportDialog(viewable: Item) {
        val activity = activity ?: return

        // A finishing activity or an item without a message ends here, before any analytics event
        // or dialog.
        if (activity.isFinishing) return

        // Nothing to report without message content
        val content = viewable.message ?: return

        // Describe the reported message for analytics
        val eventData = AnalyticsEvent()
                .put("type", AnalyticsEvent.Type.Cheers)
                .put("reported_user_id", viewable.userId)
                .put("reported_content", content)
                .put("cheers_id", viewable.id)

        // Track interaction
        eventBus.trackInteractionWith(EventLogger.AppInteractionEvent.ReportUserContent, eventData)

        // Create the alert dialog
        val alertDialog = AlertDialogBuilder(activity)
                .setTitle(LocalizedStrings.getReportContentSuccessTitle())
                .setMessage(LocalizedStrings.getReportContentSuccessMessage())
                .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
                .create()

        // Show the dialog
        DialogDisplayManager.showDialogWithLifecycle(alertDialog)
    }

    /**
     * Sets the privacy of a cheers entry and tracks the change.
     */
    private fun setCheersPrivacy(id: Int, isPrivate: Boolean) {
        // Update the privacy through the presenter
        presenter.togglePrivacy(id, isPrivate)

        // Track interaction
        val eventData = AnalyticsEvent()
                .put("cheers_id", id)
                .put("is_private", isPrivate)
        // The event is logged once the request is sent, before the server answers, so a later
        // onPrivacyError does not undo it.
        eventBus.trackInteractionWith(EventLogger.AppInteractionEvent.ToggleCheersPrivacy, eventData)
    }
}
