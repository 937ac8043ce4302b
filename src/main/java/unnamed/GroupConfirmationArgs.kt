package unnamed

import android.os.Parcelable
import com.elmemex.ulr.confirmation.GroupConfirmationItemViewModel
import kotlinx.parcelize.Parcelize

/**
 * What the group confirmation screen opens with: the registration, one row per registration step
 * and whether the user is a new one (who waits on the holding screen afterwards).
 */
@Parcelize
data class GroupConfirmationArgs(
    val session: RegistrationSession,
    val groups: List<GroupConfirmationItemViewModel>,
    val isNewUser: Boolean
) : Parcelable {

    fun withSelections(selections: List<GroupConfirmationItemViewModel>) = copy(groups = selections)
}

/** The rows of the group confirmation screen; it can be submitted once each step has a group. */
class GroupConfirmationState(val items: List<GroupConfirmationItemViewModel>) {

    val footerEnabled: Boolean get() = items.isNotEmpty() && items.all { it.selectedGroups.isNotEmpty() }
}
