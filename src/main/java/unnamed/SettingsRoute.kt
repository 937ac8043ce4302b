package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.elmemex.Application
import com.elmemex.NavigationRouter
import com.elmemex.R
import io.reactivex.rxkotlin.plusAssign
import com.bluelinelabs.conductor.RouterTransaction

/**
 * The profile setup steps after the welcome: photo, bio, then dates, one at a time in a child
 * router, all on one [EditProfileViewModel] made from the signed-in user. A step's next button
 * moves on to the following step; once the last step's save succeeds, setup is no longer required
 * and the start goes on past it.
 */
class SettingsRoute : BaseController(), HolderProvider {

    private val userPreferences = UserPreferences(Application.get())

    override val presenter: EditProfileViewModel by lazy {
        EditProfileViewModel(userPreferences.user.toModel(), userPreferences)
    }

    private val steps = listOf(::ProfileSetupPhotoController, ::ProfileSetupBioFragment, ::ProfileSetupDatesController)

    private lateinit var stepRouter: Router

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        FrameLayout(container.context).apply { id = R.id.controller_container }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        stepRouter = getChildRouter(view as ViewGroup)
        if (!stepRouter.hasRootController()) {
            stepRouter.setRoot(RouterTransaction.with(steps.first()()))
        }
        disposables += presenter.loadingObservable.subscribe { showNextStep() }
        disposables += presenter.userObservable.subscribe { outcome ->
            when (outcome) {
                is Outcome2.Cached -> complete()
                is Outcome2.Failure -> activity?.let { ErrorDialogs.createErrorDialog(it, outcome.throwable).show() }
                else -> Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    private fun showNextStep() {
        val next = steps.getOrNull(stepRouter.backstackSize) ?: return
        stepRouter.pushController(RouterTransaction.with(next())
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    private fun complete() {
        eventBus.trackInteraction(Analytics.AppInteractionEvent.CompleteProfileSetup)
        userPreferences.profileSetupRequired = false
        NavigationRouter.resetToTimeClock().start(activity)
    }
}
