/*
 * A user mention read from JSON under the user_id and user_name keys and sent as a Parcelable,
 * with the id written first and then the name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserMention(
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("user_name")
    val userName: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(userName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserMention> {
        override fun createFromParcel(parcel: Parcel): UserMention {
            // A null name in the parcel throws here instead of building a mention without a name.
            return UserMention(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserMention?> {
            return arrayOfNulls(size)
        }
    }
}
