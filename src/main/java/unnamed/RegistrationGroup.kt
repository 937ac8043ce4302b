/*
 * Holds a group's id, step id and name, mapped from JSON keys by Gson and parcelled by a
 * hand-written Creator.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RegistrationGroup(

    @field:SerializedName("id")
    val id: String,

    @field:SerializedName("reg_step_id")
    val regStepId: String,

    @field:SerializedName("name")
    val name: String

) : Parcelable {

    val groupId: String get() = id

    val groupName: String get() = name

    override fun describeContents(): Int = 0

    /**
     * Writes the three strings in constructor order; createFromParcel reads them back in that same
     * order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(regStepId)
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationGroup> = RegistrationGroupCreator()
    }

    class RegistrationGroupCreator : Parcelable.Creator<RegistrationGroup> {

        /**
         * Each !! throws a NullPointerException if readString() returns null.
         */
        override fun createFromParcel(source: Parcel): RegistrationGroup = RegistrationGroup(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<RegistrationGroup?> = arrayOfNulls(size)
    }
}
