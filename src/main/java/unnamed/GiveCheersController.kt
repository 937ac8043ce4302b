/*
 * Conductor screen that lists pins the user can give cheers to. The presenter loads pins on every
 * attach and reports items, load start and errors through the listener methods, which pass them to
 * the CheersSelectionView when one exists. Tapping a pin writes it into the shared GiveCheersState
 * and pushes GiveCheersFragment with that same state object. Tapping info opens
 * CheersInfoActivity.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.pin.cheers.info.CheersInfoActivity
import com.elmemex.pin.cheers.selection.CheersSelectionView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

/**
 * A screen for picking a pin to give a cheers to.
 */
class GiveCheersController(bundle: Bundle) : ToolbarFragment(bundle),
    CheersPinsPresenter.Listener, EventListener, CheersInfoListener {
    companion object {
        private const val ARG_GIVE_CHEERS_STATE = "GIVE_CHEERS_STATE"
    }

    /**
     * Falls back to a fresh GiveCheersState when the bundle has none, so the screen never holds a
     * null state.
     */
    private val giveCheersState: GiveCheersState =
        IntentArgsReader.getParcelable(bundle, ARG_GIVE_CHEERS_STATE, GiveCheersState::class.java) ?: GiveCheersState()

    init {
        AppLog.debug("giveCheersState: $giveCheersState")
    }

    private val presenter = CheersPinsPresenter(PinRepository.create(), disposables, this)

    /**
     * Stores the state in the bundle under ARG_GIVE_CHEERS_STATE, where the primary constructor
     * reads it back.
     */
    constructor(giveCheersState: GiveCheersState) : this(
        bundleFrom(ARG_GIVE_CHEERS_STATE to giveCheersState)
    )

    override fun onAttach(view: View) {
        super.onAttach(view)

        eventBus.trackPageView(Analytics.PageViewEvent.GiveCheersPinsList)

        presenter.loadData()
    }

    // region toolbar

    override fun getToolbarTitle(): String
        = LocalizedStrings.getGiveCheersNavTitle()

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return CheersSelectionView(container.context, this, this)
    }

    // region CheersPinsPresenter.Listener

    override fun onItems(rowItems: List<ViewItem>) {
        val view = this.view as? CheersSelectionView
        view?.setItems(rowItems)
    }

    override fun onLoadStart() {
        val view = this.view as? CheersSelectionView
        view?.showContent()
    }

    override fun onClickCheersInfo() {
        val activity = this.activity
        if (shown) {
            return
        }
        // Skips the launch when there is no activity or the activity is finishing.
        if (activity == null || activity.isFinishing) {
            return
        }

        AppLog.debug("onClickCheersInfo")
        val intent = CheersInfoActivity.createIntent(activity)
        activity.startActivity(intent)
    }

    override fun onError(throwable: Throwable) {
        val view = this.view as? CheersSelectionView
        view?.handleError(throwable)
    }

    // endregion

    // region EventListener

    override fun onEvent(viewable: IconItem) {
        // Ignored while shown is true; otherwise the matching item becomes selectedPin before the
        // push, so the next screen receives it.
        if (shown) {
            return
        }

        giveCheersState.selectedPin = presenter.findItem(viewable)

        AppLog.debug("onClickPin: $viewable state: $giveCheersState")

        val transaction = RouterTransaction.with(GiveCheersFragment(giveCheersState))
        router.pushController(transaction.pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
    }

    // endregion
}
