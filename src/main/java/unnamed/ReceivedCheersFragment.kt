/*
 * Screen that lists received cheers. A presenter loads the pins and calls back into this class
 * through the ReceivedPinView interface, and this class passes results, errors and loading state
 * on to the ReceivedCheersView. Loading starts in onViewCreated and runs again on pull-to-refresh.
 * Item clicks arrive through onUpdate, go to the presenter and are tracked. showPinDetail pushes a
 * pin info screen with fade transitions.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.Application
import com.elmemex.pin.lifetimepoints.received.ReceivedCheersView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

class ReceivedCheersFragment : ToolbarFragment(), OnUpdateListener, ReceivedPinPresenter.ReceivedPinView {

    /**
     * Built when the fragment is constructed, so the user's API key is read once per instance. The
     * presenter shares the fragment's disposables.
     */
    private val presenter = ReceivedPinPresenter(
        apiKey = UserPreferences(Application.instance()).user.apiKey,
        disposable = disposables,
        observer = this
    )

    override fun getToolbarTitle(): String
        = LocalizedStrings.getMyCheersActionbarTitle()

    override fun getToolbarContentState(): ToolbarFragment.ToolbarContentState
        = ToolbarFragment.ToolbarContentState.DO_NOT_HANDLE

    override fun onToolbarReady() {
        eventBus.trackScreen(Analytics.PageViewEvent.MyReceivedCheers)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        presenter.loadPins()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return ReceivedCheersView(
            context = container.context,
            onPullToRefresh = { presenter.loadPins(); UnitValue },
            receivedPinObserver = this
        )
    }

    /**
     * The safe cast skips the update whenever bindViews() does not give a ReceivedCheersView.
     */
    override fun showError(throwable: Throwable) {
        (bindViews() as? ReceivedCheersView)?.handleError(throwable)
    }

    override fun showCheers(rowItems: List<DiffItem>) {
        (bindViews() as? ReceivedCheersView)?.setItems(rowItems)
    }

    override fun showLoading() {
        (bindViews() as? ReceivedCheersView)?.showLoading()
    }

    override fun showPinDetail(viewable: PinInfoViewable) {
        // Returns early once detached, so a stale screen starts no navigation.
        if (isDetached) return

        Logger.log("onOpenPinInfo $viewable")
        val host = activity
        // Uses the router of a host activity that implements ControllerHost, and otherwise falls
        // back to this fragment's own router.
        val router = if (host is ControllerHost) host.getRouter() else router
        val pinInfoScreen = PinInfoFragment(getToolbarTitle(), viewable)
        val config = RouterTransaction.with(pinInfoScreen)
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler())

        router.pushController(config)
    }

    override fun onUpdate(viewable: TaskSummary) {
        // After the same detachment check, the presenter handles the item and an analytics event
        // records the pin id and whether the pin is assigned to the current user.
        if (isDetached) return

        presenter.onItemClicked(viewable)
        eventBus.trackEvent(
            Analytics.AppInteractionEvent.ViewCheersPin,
            AnalyticsEvent()
                .putValue(ANALYTICS_ATTRIBUTE_KEY, viewable.id)
                .putFlag("is_received", viewable.isAssignedToCurrentUser)
        )
    }

    companion object {
        private const val ANALYTICS_ATTRIBUTE_KEY = "pin_id"
    }

}
