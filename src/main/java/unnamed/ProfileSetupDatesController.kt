/*
 * Profile-setup step where the user picks a birth date and a start date. The parent
 * ProfileSetupHost supplies the shared presenter in onCreateView. While the view is attached, the
 * presenter's state and user streams are each turned into a ProfileHeaderItem and bound to the
 * view. close and reset open the date picker with request codes 200 and 100, onActivityResult
 * sends each picked date to the matching update call, and refresh saves the profile.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.Application
import com.elmemex.profile.datepicker.ProfileDatePickerActivity
import com.elmemex.profilesetup.dates.ProfileSetupDatesView
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class ProfileSetupDatesController :
    BaseController(),
    Refreshable {

    /**
     * Set only in onCreateView; onAttach and the Refreshable methods read it, so they must run
     * after a view has been created.
     */
    private lateinit var dataManager: EditProfileViewModel

    // region Controller

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val controller = parentController
        if (controller is ProfileSetupHost) {
            dataManager = controller.presenter
            return ProfileSetupDatesView(container.context)
        }
        // Any parent other than ProfileSetupHost is rejected, because the screen cannot work
        // without that presenter.
        throw IllegalArgumentException()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (view is ProfileSetupDatesView) {
            // Stream errors are rethrown. State updates always render as in progress, user events
            // render as in progress until an Outcome2.Success arrives, and events without a value
            // are skipped.
            disposables += dataManager.stateObservable.subscribeBy(
                onError = { throw it },
                onNext = { state ->
                    view.bind(buildViewState(state, true))
                }
            )

            disposables += dataManager.userObservable.subscribeBy(
                onError = { throw it },
                onNext = { event ->
                    event.value?.let { user ->
                        view.bind(buildViewState(user, event !is Outcome2.Success))
                    }
                }
            )

            view.observer = this
        } else {
            throw IllegalArgumentException()
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        if (view is ProfileSetupDatesView) {
            // Drops the view's reference to this controller while the view is detached.
            view.observer = null
        } else {
            throw IllegalArgumentException()
        }
    }

    // endregion

    private fun buildViewState(state: ProfileSetupState, inProgress: Boolean): ListItemModel {
        // Uses the application's resources when the controller has none.
        val resources = this.resources ?: Application.instance.resources
        val shouldIncludeBirthday = state.isBirthdayCollectionEnabled
        val birthDate = state.birthDate?.let { DateFormats.formatBirthDate(it) }
        val startDate = state.startDate?.let { DateFormats.formatStartDate(it) }
        // Picks the complete label when isComplete is true and the in-progress label otherwise.
        val profileSetupProgressLabel = if (state.isComplete) {
            LocalizedStrings.getProfileSetupProgressCompleteLabel()
        } else {
            LocalizedStrings.getProfileSetupProgressLabel()
        }
        val profileSetupComplete = state.isComplete
        val stepProgressiveViewModel = StepProgressViewModel(3, 3, profileSetupComplete)
        return ProfileHeaderItem(
            state.profileImage.toDrawable(resources!!),
            shouldIncludeBirthday,
            birthDate,
            startDate,
            profileSetupProgressLabel!!,
            stepProgressiveViewModel,
            inProgress
        )
    }

    // region Refreshable

    override fun close() {
        val activity = this.activity ?: return
        val date = dataManager.birthDate
        startActivityForResult(ProfileDatePickerActivity.createBirthDateIntent(activity, date), 200)
    }

    override fun reset() {
        val activity = this.activity ?: return
        val date = dataManager.startDate
        startActivityForResult(ProfileDatePickerActivity.createStartDateIntent(activity, date), 100)
    }

    override fun refresh() {
        eventBus.trackInteraction(Analytics.AppInteractionEvent.ProfileSetupDatesNext)
        dataManager.saveProfile()
    }

    // endregion

    // region BaseController

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave both dates unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The codes match those sent by reset (100, start date) and close (200, birth date); any
        // other code is ignored.
        when (requestCode) {
            100 -> {
                val date = ProfileDatePickerActivity.parseDate(data)
                dataManager.updateStartDate(date)
            }
            200 -> {
                val date = ProfileDatePickerActivity.parseDate(data)
                dataManager.updateBirthDate(date)
            }
            else -> {
            }
        }
    }

    // endregion
}
