/*
 * Wraps a TaskUserSelection so it can be passed through a Parcel as one Parcelable value.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.elmemex.taskmanagement.users.TaskUserSelection

data class TaskUserSelectionResponse(
    val assignedUsers: TaskUserSelection
) : Parcelable {
    //region: Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // The only field, written as a nested Parcelable; createFromParcel reads it back with the
        // same class loader approach.
        out.writeParcelable(
            assignedUsers,
            flags
        )
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR : Parcelable.Creator<TaskUserSelectionResponse> =
            object : Parcelable.Creator<TaskUserSelectionResponse> {
                // The !! throws if the parcel held a null selection, since the field is non-null.
                override fun createFromParcel(parcel: Parcel): TaskUserSelectionResponse =
                    TaskUserSelectionResponse(
                        assignedUsers = parcel.readParcelable(TaskUserSelectionResponse::class.java.classLoader)!!
                    )
                override fun newArray(size: Int): Array<TaskUserSelectionResponse?> = arrayOfNulls(size)
            }
    }
    //endregion Parcelable
}
