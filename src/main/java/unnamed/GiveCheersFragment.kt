/*
 * Hosts the cheers compose screen. The compose view reports input to this fragment, which forwards
 * it to a CheersPresenter, and the presenter reports back through onEvent, onLoading, onSuccess
 * and onError. The canSend flag is cleared by onLoading and set again by onSuccess or onError;
 * while it is false, message edits, recipient picks and sends are ignored. Both the presenter and
 * the compose view are created in onCreateView, so callbacks that arrive before then would reach
 * uninitialized lateinit fields.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.elmemex.DialogDisplayManager
import com.elmemex.pin.cheers.compose.CheersComposeView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

/**
 * The screen for composing and sending cheers.
 *
 * @param bundle The arguments holding the state needed to send cheers.
 */
class GiveCheersFragment(bundle: Bundle) : ToolbarFragment(bundle),
    CheersComposeObserver,
    CheersPresenter.LoadingView {

    /**
     * The data manager.
     */
    private lateinit var dataManager: CheersPresenter

    /**
     * The compose view for sending cheers.
     */
    private lateinit var cheersComposeView: CheersComposeView

    /**
     * Whether user input is accepted; false while cheers are being sent.
     */
    private var canSend = true

    /**
     * Essential arguments for sending cheers.
     */
    private val giveCheersState: GiveCheersState =
        BundleValues.get(bundle, "GIVE_CHEERS_STATE", GiveCheersState::class.java) ?: GiveCheersState()

    init {
        Logger.log("giveCheersState: $giveCheersState")
    }

    /**
     * Constructor.
     *
     * @param giveCheersState The state needed to send cheers.
     */
    constructor(giveCheersState: GiveCheersState) : this(Bundles.of("GIVE_CHEERS_STATE" to giveCheersState))

    override fun onMessageChanged(message: String?) {
        if (canSend) {
            dataManager.updateMessage(message)
        }
    }

    override fun onEvent(state: ItemState) {
        cheersComposeView.bindViewable(state)
    }

    override fun onError(throwable: Throwable) {
        // Ensure the fragment is in a valid state.
        val activity = activity
        // Without a live, non-finishing activity there is no window to show a dialog on, so the
        // method returns before touching any state.
        if (activity == null || activity.isFinishing) return

        // Restore state.
        canSend = true
        cheersComposeView.setProgressVisible(false)

        // Display error dialog.
        val dialog = ErrorDialogFactory.createErrorDialog(activity, throwable)
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    override fun onLoading() {
        canSend = false
        cheersComposeView.setProgressVisible(true)
    }

    override fun handleBack(): Boolean {
        cheersComposeView.hideKeyboardAndClearFocus()
        return super.handleBack()
    }

    override fun getToolbarTitle(): String = LocalizedStrings.getGiveCheersNavTitle()

    override fun onClickRecipient() {
        // Both a navigation lock and an in-flight send block opening the recipient picker.
        if (isNavigationLocked()) return
        if (canSend) {
            Logger.log("onClickRecipient")
            // The local function is passed as a reference, so a contact chosen on the pushed
            // selection screen goes straight to the presenter.
            fun callback(contact: Contact) { dataManager.addContact(contact) }
            val request = RecipientSelection(::callback)
            cheersComposeView.hideKeyboardAndClearFocus()
            router.pushController(RouterTransaction.with(request).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun onSuccess(id: Int) {
        canSend = true
        cheersComposeView.setProgressVisible(false)
        cheersComposeView.hideKeyboardAndClearFocus()
        // The id from the presenter is attached to the analytics event as recipient_user_id.
        val params = EventParams().put("recipient_user_id", id)
        eventBus().trackInteractionWith(Analytics.AppInteractionEvent.SendCheers, params)

        // The giveCheersState given at construction is passed to the next screen, which uses
        // horizontal transitions for both push and pop.
        router.pushController(RouterTransaction.with(SendCheersRequest(giveCheersState)).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Set up content.
        val context = container.context
        val apiKey = UserPreferences(context).user.apiKey
        // The presenter shares the fragment's disposables and uses this fragment as its
        // LoadingView.
        dataManager = CheersPresenter(giveCheersState, apiKey, disposables, this)
        cheersComposeView = CheersComposeView(context)
        cheersComposeView.observer = this

        // Set up scrollable frame for content.
        val frameLayout = ScrollView(context)
        frameLayout.setBackgroundColor(ThemeColors.background)
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Fill viewport lets the compose view stretch to the full height when its content is
        // shorter than the screen.
        frameLayout.isFillViewport = true
        frameLayout.addView(cheersComposeView)

        return frameLayout
    }

    override fun onSendWithMessage() {
        if (!canSend) return
        dataManager.sendCheers()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        eventBus().trackPageView(Analytics.PageViewEvent.GiveCheersCompose)
        dataManager.reportCheersState()
    }

    companion object
}
