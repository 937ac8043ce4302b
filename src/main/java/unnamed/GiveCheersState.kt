/*
 * Holds the in-progress choices of a give-cheers flow as mutable fields that survive parceling.
 * Each nullable Parcelable is written as a 1 or 0 flag followed by its own parcel data, and
 * GiveCheersStateCreator reads the flag and then the object in the same field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class GiveCheersState(
        var selectedPin: Pin? = null,
        var selectedRecipient: Contact? = null,
        var cheersMessage: String? = null
) : Parcelable {

    /**
     * Resets every field to null, matching a freshly constructed default instance.
     */
    fun clear() {
        selectedPin = null
        selectedRecipient = null
        cheersMessage = null
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            selectedPin?.let {
                writeInt(1)
                it.writeToParcel(out, flags)
            } ?: writeInt(0)

            selectedRecipient?.let {
                writeInt(1)
                it.writeToParcel(out, flags)
            } ?: writeInt(0)

            writeString(cheersMessage)
        }
    }

    class GiveCheersStateCreator : Parcelable.Creator<GiveCheersState> {
        override fun createFromParcel(parcel: Parcel) = GiveCheersState(
            if (parcel.readInt() == 0) null else Pin.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) parcelableCreator<Contact>().createFromParcel(parcel)
            else null,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<GiveCheersState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GiveCheersState> = GiveCheersStateCreator()
    }
}
