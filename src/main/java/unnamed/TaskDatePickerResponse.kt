/*
 * Carries a chosen LocalDate through a Parcel by writing it as a Serializable and reading it back
 * through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

data class TaskDatePickerResponse(
    val date: LocalDate,
) : Parcelable {
    /**
     * Reads the single value written by writeToParcel; the cast fails if the parcel holds anything
     * other than a LocalDate.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as LocalDate,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeSerializable(date)
    }

    companion object CREATOR : Parcelable.Creator<TaskDatePickerResponse> {
        override fun createFromParcel(parcel: Parcel): TaskDatePickerResponse {
            return TaskDatePickerResponse(parcel)
        }

        override fun newArray(size: Int): Array<TaskDatePickerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
