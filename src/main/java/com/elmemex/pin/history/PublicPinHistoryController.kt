/*
 * Controller for a user's public pin history list: it builds a PinHistoryLoader from the state in
 * its args and forwards the loader's rows and errors to its PublicPinHistoryView. The view's
 * load-more and pull-to-refresh callbacks drive loadPage and reset. A local broadcast receiver,
 * registered in onCreateView and unregistered in onDestroyView, republishes the list when a
 * user-blocking notification arrives. addListener opens a user's public profile, while
 * removeListener opens a report bottom sheet whose choice comes back through onSelected.
 */
package com.elmemex.pin.history

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elmemex.Application
import com.elmemex.DialogDisplayManager
import com.elmemex.common.view.bottomsheet.BottomSheetItem.CheersReportAction
import com.elmemex.common.view.bottomsheet.BottomSheetItem.PublicCheersReportMessageItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.profile.publicprofile.PublicProfileActivity
import unnamed.AlertDialogBuilder
import unnamed.AnalyticsEvent
import unnamed.CheersListItem
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PinHistoryState
import unnamed.SubscriptionListener
import unnamed.ToolbarFragment
import unnamed.UserPreferences
import unnamed.ViewItem

class PublicPinHistoryController(args: Bundle?) : ToolbarFragment(args), SubscriptionListener,
    PinHistoryLoader.PinHistoryListener, ModalBottomSheet.SelectionListener<CheersReportAction> {
    /**
     * Packs the state into the args bundle so the primary constructor reads it back, also when
     * Conductor recreates the controller from its saved args.
     */
    constructor(publicPinHistoryState: PinHistoryState) : this(
        bundleOf(KEY_CHEERS_STATE to publicPinHistoryState)
    )

    private val publicPinHistoryState: PinHistoryState? = args?.let {
        IntentArgsReader.readBundle(it, KEY_CHEERS_STATE, PinHistoryState::class.java)
    }
    private val userPrefs = UserPreferences(Application.getContext())
    /**
     * Missing state gives -1; otherwise the id string must parse as a decimal integer.
     */
    private val userId = publicPinHistoryState?.userId?.let { Integer.parseInt(it) } ?: -1
    private val loader = PinHistoryLoader(
        userPrefs.user.apiKey,
        userId,
        userPrefs,
        disposables,
        this,
    )
    private var bottomSheet: ModalBottomSheet<CheersReportAction>? = null

    private val userBlockingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only broadcasts carrying this extra trigger a refresh; the extra's value is not
            // read.
            if (intent.hasExtra("USER_BOCKING_BROADCASTER_ARGS")) {
                reloadItems()
            }
        }
    }

    /**
     * Logs the interaction and opens the tapped user's public profile, but only while isShown is
     * false.
     */
    override fun addListener(viewable: CheersListItem) {
        (activity as? Activity)?.let { activity ->
            if (!isShown) {
                Logger.debug("onClickProfileImage: $viewable")

                val params = AnalyticsEvent()
                    .addEnum("source", AnalyticsEvent.Source.Public_Cheers_List)
                eventBus.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, params)

                startActivity(PublicProfileActivity.launcher.newIntent(activity, viewable.userId))
            }
        }
    }

    override fun onSelected(option: CheersReportAction) {
        val activity = activity
        val item = option.viewable
        // Selections are ignored once the activity is gone or finishing, or when the option has no
        // item; in that case the sheet is also left open.
        if (activity == null || activity.isFinishing || item == null) return

        // Only the report-message option acts on the item; any other option just closes the sheet.
        if (option is PublicCheersReportMessageItem) {
            reportItem(item)
        }
        bottomSheet?.dismiss()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Analytics tracking.
        val params = AnalyticsEvent()
            .addInt("user_id", userId)
        eventBus.trackPageViewWith(EventLogger.PageViewEvent.PublicCheersList, params)

        // Loads the first page as soon as the view exists; later pages come from the view's scroll
        // callback.
        loader.loadPage()
    }

    private fun reloadItems() {
        val activity = activity
        if (activity == null || activity.isFinishing) return

        // refresh only republishes the pins already loaded; it does not fetch again.
        loader.refresh()
    }

    private fun reportItem(i: CheersListItem) {
        val activity = activity
        if (activity == null || activity.isFinishing) return

        // Items without content are neither logged nor confirmed to the user.
        val content = i.content ?: return

        // Analytics tracking.
        val params = AnalyticsEvent()
            .addEnum("type", AnalyticsEvent.ContentType.Cheers)
            .addInt("reported_user_id", i.userId)
            .addString("reported_content", content)
            .addInt("cheers_id", i.id)
        eventBus.trackInteractionWith(EventLogger.AppInteractionEvent.ReportUserContent, params)

        val dialog = AlertDialogBuilder(activity)
            .setTitle(LocalizedStrings.getReportContentSuccessTitle())
            .setMessage(LocalizedStrings.getReportContentSuccessMessage())
            .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
            .create()
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Registered on each view creation and paired with the unregister in onDestroyView, so the
        // receiver lives as long as the view.
        LocalBroadcastManager.getInstance(container.context).apply {
            registerReceiver(
                userBlockingReceiver,
                IntentFilter("com.elmemex.user_blocking_notification")
            )
        }

        return PublicPinHistoryView(container.context, {
            loader.loadPage()
        }, {
            loader.reset()
        }, this)
    }

    override fun getToolbarTitle(): String? {
        return publicPinHistoryState?.firstName?.let {
            LocalizedStrings.getCheersListNavTitle(it)
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Stop listening for user blocking broadcasts.
        val context = applicationContext ?: return
        LocalBroadcastManager.getInstance(context).unregisterReceiver(userBlockingReceiver)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        // Closes any open report sheet when the view detaches, so it does not stay over a hidden
        // screen.
        bottomSheet?.dismiss()
    }

    override fun onError(throwable: Throwable) {
        (view as? PublicPinHistoryView)?.handleError(throwable)
    }

    /**
     * Rows or errors arriving while no PublicPinHistoryView is attached are dropped by the cast.
     */
    override fun onItems(rowItems: List<ViewItem>) {
        (view as? PublicPinHistoryView)?.setItems(rowItems)
    }

    /**
     * Any previous sheet is dismissed before a new one is created for this item, so bottomSheet
     * tracks only one sheet.
     */
    override fun removeListener(viewable: CheersListItem) {
        (activity as? AppCompatActivity)?.let { activity ->
            if (!activity.isFinishing) {
                bottomSheet?.dismiss()
                bottomSheet = ModalBottomSheet.FACTORY.create(viewable, this)
                bottomSheet?.show(activity.supportFragmentManager)
            }
        }
    }

    companion object {
        private const val KEY_CHEERS_STATE = "KEY_CHEERS_STATE"
    }
}
