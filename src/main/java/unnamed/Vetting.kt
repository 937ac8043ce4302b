/*
 * Holds vetting counts that Gson parses from JSON and that are made Parcelable by hand.
 * writeToParcel writes review and then active.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Vetting(
    @SerializedName("review") val review: Int,
    @SerializedName("active") private val active: Int) : Parcelable {

    /** How many members wait for the user's review: the count on the More tab's My Team row. */
    val scale: Int get() = review

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(review)
            writeInt(active)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = VettingCreator()
    }

    class VettingCreator : Parcelable.Creator<Vetting> {
        override fun createFromParcel(parcel: Parcel): Vetting {
            // The two reads fill the constructor's arguments in order, so the first int becomes
            // review and the second becomes active. This order must stay aligned with
            // writeToParcel.
            return Vetting(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Vetting?> {
            return arrayOfNulls(size)
        }
    }
}
