package unnamed

import android.os.Parcelable
import com.elmemex.ulr.confirmation.GroupConfirmationItemViewModel
import kotlinx.parcelize.Parcelize

/** What the group selection screen opens with: the registration step and the groups picked so far. */
@Parcelize
data class GroupSelectionArgs(val step: RegistrationStep, val groups: List<RegistrationGroup>) : Parcelable {

    fun withGroups(groups: List<RegistrationGroup>) = copy(groups = groups)
}

/** What the group selection screen answers: the step and the groups picked for it. */
@Parcelize
data class GroupSelectionResponse(val step: RegistrationStep, val selections: List<RegistrationGroup>) : Parcelable

/** The group selection screen's input, as the group confirmation screen launches it. */
typealias RegistrationLaunchInput = GroupSelectionArgs

/** The group selection screen's answer, as the group confirmation screen reads it. */
typealias RegistrationResult = GroupSelectionResponse

/** The registration step a confirmation row stands for. */
fun GroupConfirmationItemViewModel.toViewModel() = RegistrationStep(stepId, title, instruction)
