/*
 * Shows a received pin's detail in a PinInfoView. The secondary constructor packs the title and
 * viewable into one bundle entry, which the primary constructor reads back, or uses a default
 * PinInfoState when it is absent.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.pin.lifetimepoints.info.PinInfoView

/** The detail of a received pin, shown over the lifetime points tabs under their title; a tap closes it. */
class PinInfoFragment(bundle: Bundle) : ToolbarFragment(bundle) {

    private val state: PinInfoState = BundleValues.get(bundle, ARG_PIN_INFO_STATE, PinInfoState::class.java) ?: PinInfoState()

    constructor(actionbarTitle: String?, viewable: PinInfoViewable) :
        this(bundleFrom(ARG_PIN_INFO_STATE to PinInfoState(actionbarTitle, viewable)))

    override fun getToolbarTitle(): String? = state.actionbarTitle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        PinInfoView(container.context).apply {
            // Without a viewable, the view is left unbound.
            state.pinInfoViewable?.let { bindViewable(it) }
            // Pops this fragment itself, not whatever is on top of the router.
            setOnClickListener { router.popController(this@PinInfoFragment) }
        }

    companion object {
        private const val ARG_PIN_INFO_STATE = "PIN_INFO_STATE"
    }
}
