/*
 * Welcome step shown without a toolbar, whose WelcomeView reports the user's choice back through
 * ActionCallback2. onCreateView builds the view and binds WelcomeContent. onViewCreated registers
 * this fragment as the view's observer and onDestroyView removes it, so callbacks arrive only
 * while the view exists. Confirming marks profile setup as no longer required and resets
 * navigation to the time clock. Dismissing replaces the router root with the settings route.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.elmemex.Application
import com.elmemex.NavigationRouter
import com.elmemex.common.view.welcome.WelcomeView

class WelcomeFragment : ToolbarFragment(), ActionCallback2 {

    override fun getToolbarContentState(): ToolbarContentState
        = ToolbarContentState.DO_NOT_HANDLE

    override fun isToolbarVisible(): Boolean
        = false

    override val isBackButtonEnabled: Boolean
        get() = true

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // The view must be the WelcomeView built in onCreateView, and anything else throws.
        if (view !is WelcomeView) throw IllegalArgumentException()
        view.observer = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = WelcomeView(container.context)
        view.bindViewable(WelcomeContent.get())
        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        if (view !is WelcomeView) throw IllegalArgumentException()
        view.observer = null
    }

    /**
     * @see [ActionCallback2.onConfirm]
     */
    override fun onConfirm() {
        eventBus.trackInteraction(Analytics.AppInteractionEvent.SkipProfileSetup)

        val userPreferences = UserPreferences(Application.get())
        userPreferences.profileSetupRequired = false

        NavigationRouter.resetToTimeClock().start(activity)
    }

    /**
     * @see [ActionCallback2.onDismiss]
     */
    override fun onDismiss() {
        eventBus.trackInteraction(Analytics.AppInteractionEvent.AcceptProfileSetup)

        router.setRoot(RouterTransaction
                .with(SettingsRoute())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }
}
