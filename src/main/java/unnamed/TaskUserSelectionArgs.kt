/*
 * Parcelable arguments for a task user selection screen, with the parcel code written by hand.
 * writeToParcel and CREATOR must write and read the group id, the selection and the editing flag
 * in the same order, or the fields come back shifted.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.elmemex.taskmanagement.users.TaskUserSelection

/**
 * Arguments for selecting the users of a task.
 */
data class TaskUserSelectionArgs(val groupId: Int,
                                          val assignedUsers: TaskUserSelection,
                                          val isEditing: Boolean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(groupId)
        out.writeParcelable(assignedUsers, flags)
        // The boolean is stored as an int, 1 for true and 0 for false, and is read back as true
        // for any nonzero value.
        out.writeInt(if (isEditing) 1 else 0)
    }
    companion object {
        /** The args as the create screen writes them: a single-select picker is the editing one (no "assign to all"). */
        operator fun invoke(groupId: Int, assignedUsers: TaskUserSelection, isSingleSelectOnly: Boolean) =
            TaskUserSelectionArgs(groupId, assignedUsers, isEditing = isSingleSelectOnly)

        /**
         * JvmField exposes CREATOR as a static field, the name Android looks up when it unparcels
         * this type.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TaskUserSelectionArgs> {
            override fun createFromParcel(parcel: Parcel): TaskUserSelectionArgs {
                // Reads the fields in writing order; the !! throws if the parcel holds no
                // selection.
                return TaskUserSelectionArgs(
                    parcel.readInt(),
                    parcel.readParcelable(TaskUserSelectionArgs::class.java.classLoader)!!,
                    parcel.readInt() != 0
                )
            }
            override fun newArray(size: Int): Array<TaskUserSelectionArgs?> = arrayOfNulls(size)
        }
    }
}
