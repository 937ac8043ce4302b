package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The create screen's arguments: the group the task is for and the form's state to start from. */
@Parcelize
data class TaskCreateArgs(val groupId: Int, val groupName: String, val initialState: TaskComposeState) : Parcelable
