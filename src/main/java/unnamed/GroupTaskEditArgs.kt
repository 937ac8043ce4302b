package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Arguments for editing a group task.
 *
 * @property groupId task's associated group id
 * @property taskId existing task id for update
 * @property groupName associated group name
 * @property editState UI edit state
 */
@Parcelize
data class GroupTaskEditArgs(
        val groupId: Int,
        val taskId: Int,
        val groupName: String,
        val editState: TaskComposeState
) : Parcelable {
    /**
     * Replaces the data class default output, labelling the instance as Args while listing every
     * field.
     */
    override fun toString(): String =
            "Args(groupId=$groupId, taskId=$taskId, groupName=$groupName, editState=$editState)"
}
