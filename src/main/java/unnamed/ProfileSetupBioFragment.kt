/*
 * Shows the bio step of profile setup, using the view model held by the parent controller. Once
 * the view exists, it subscribes to the model's state stream and rebinds the view on each
 * emission. It also registers itself as the view's observer, so bio edits go back to the model and
 * the next action logs an interaction and shows loading. onCreateView must run before
 * onViewCreated, because it assigns the lateinit model.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.Application
import com.elmemex.profilesetup.bio.ProfileSetupBioView
import io.reactivex.rxkotlin.subscribeBy

class ProfileSetupBioFragment : BaseController(), BioObserver {
    private lateinit var dataManager: EditProfileViewModel

    // Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        (parentController as? EditProfileViewModelHolder)?.let {
            dataManager = it.presenter
            ProfileSetupBioView(container.context)
        } ?: throw IllegalArgumentException()

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Only the view built in onCreateView is accepted here.
        if (view !is ProfileSetupBioView) throw IllegalArgumentException()

        // Observe data model
        disposables.addDisposable(
            dataManager.stateObservable.subscribeBy(onError = RethrowHandler) {
                view.bind(createViewState(it))
            }
        )

        view.observer = this
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        if (view !is ProfileSetupBioView) throw IllegalArgumentException()
        // Clearing the observer stops the destroyed view from calling back into this controller.
        view.observer = null
    }

    // BioObserver

    override fun showMessage(s: String?) {
        dataManager.updateBio(s)
    }

    override fun dismiss() {
        // Track interaction
        eventBus.trackInteraction(EventLogger.AppInteractionEvent.ProfileSetupBioNext)

        dataManager.showLoading()
    }

    // Private helpers

    private fun createViewState(state: ProfileSetupState): BioViewState =
        BioViewStateImpl(
            // Resources can be null, fall back to the application's
            state.profileImage.toDrawable(
                resources ?: Application.getInstance().resources
            ),
            state.bio
        )
}
