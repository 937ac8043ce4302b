/*
 * Wraps a chat user's string id so it can travel in a Parcel and be compared by value; equality
 * and hash use only the string.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ChatUserId(val value: String) : Parcelable, Comparable<ChatUserId> {

    /**
     * Reads the single string that writeToParcel wrote; a null there throws through !!.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatUserId) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    /**
     * Compares other's value against this one, so sorting gives descending order: ids "a" and "b"
     * sort as "b", "a".
     */
    override fun compareTo(other: ChatUserId): Int =
        other.value.compareTo(value)


    override fun toString(): String {
        return "ChatUserId(value=$value)"
    }

    companion object CREATOR : Parcelable.Creator<ChatUserId> {
        override fun createFromParcel(parcel: Parcel): ChatUserId {
            return ChatUserId(parcel)
        }

        override fun newArray(size: Int): Array<ChatUserId?> {
            return arrayOfNulls(size)
        }
    }
}
