package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.pin.cheers.success.CheersSuccessView

/**
 * The last step of give cheers, once the cheers are sent: the pin and a message naming the
 * recipient. "Give another" starts again from the pin grid with nothing chosen; "dismiss" closes
 * give cheers.
 */
class SendCheersRequest(bundle: Bundle) : ToolbarFragment(bundle), LifecycleListener {

    private val giveCheersState: GiveCheersState =
        BundleValues.get(bundle, ARG_GIVE_CHEERS_STATE, GiveCheersState::class.java) ?: GiveCheersState()

    constructor(giveCheersState: GiveCheersState) : this(bundleFrom(ARG_GIVE_CHEERS_STATE to giveCheersState))

    override fun getToolbarTitle(): String = LocalizedStrings.getGiveCheersNavTitle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        CheersSuccessView(container.context).apply {
            setObserver(this@SendCheersRequest)
            val pin = giveCheersState.selectedPin
            if (pin != null) {
                bind(CheersSuccessMessage(
                    ImageSource.RemoteImage.fromUrl(pin.iconUrl),
                    giveCheersState.selectedRecipient?.firstName.orEmpty(),
                    pin.name
                ))
            }
        }

    /** Give another. */
    override fun onDisappear() {
        giveCheersState.clear()
        router.popToRoot()
    }

    /** Dismiss. */
    override fun onAppear() {
        activity?.finish()
    }

    companion object {
        private const val ARG_GIVE_CHEERS_STATE = "GIVE_CHEERS_STATE"
    }
}
