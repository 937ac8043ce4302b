/*
 * Holds a task user as Gson reads it from JSON, and writes it to and reads it back from a Parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TaskUser(
    @SerializedName("id") val id: Int,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?
) : Parcelable {

    // The full name with surrounding whitespace trimmed.
    val fullName: String
        get() = "$firstName $lastName".trim()

    //region: Parcelable

    class TaskUserCreator : Parcelable.Creator<TaskUser> {
        // Reads the fields in the order writeToParcel writes them (id, first name, last name,
        // photo URL); a null name fails the !! check.
        override fun createFromParcel(source: Parcel): TaskUser {
            return TaskUser(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()
            )
        }

        override fun newArray(size: Int): Array<TaskUser?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing this order or adding a field needs the same change in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(profilePhotoUrl)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up when it recreates the
         * object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TaskUser> = TaskUserCreator()
    }

    //endregion: Parcelable
}
