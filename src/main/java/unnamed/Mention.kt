/*
 * A parcelable mention of a user by id and an optional full name. A missing name reads as an empty
 * userName, and deleting the mention always removes it whole. The parcel holds the id and then the
 * name, and CREATOR reads them back in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class Mention(
    override val userId: Int,
    val fullName: String?,
) : Mentionable, Parcelable {
    override val userName: String
        get() = fullName ?: ""

    override fun getDisplayName(mode: Mentionable.DisplayMode): String {
        return MentionHelper.atMention(fullName)
    }

    override fun getDeleteType(): Mentionable.DeleteType {
        return Mentionable.DeleteType.FULL_DELETE
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(fullName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mention> {
        override fun createFromParcel(parcel: Parcel): Mention {
            return Mention(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Mention?> {
            return arrayOfNulls(size)
        }
    }
}
