/*
 * Carries an optional action bar title and optional pin info through a Parcel, both nullable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PinInfoState(
    val actionbarTitle: String? = null,
    val pinInfoViewable: PinInfoViewable? = null
) : Parcelable {
    //region: Parcelable
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the title and then the viewable; createFromParcel reads them back in this same order,
     * so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(actionbarTitle)
        out.writeParcelable(
            pinInfoViewable,
            flags
        )
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR : Parcelable.Creator<PinInfoState> =
            object : Parcelable.Creator<PinInfoState> {
                // Reads with this class's class loader so the nested Parcelable can be found; a
                // null written value is read back as null.
                override fun createFromParcel(parcel: Parcel): PinInfoState =
                    PinInfoState(
                        actionbarTitle = parcel.readString(),
                        pinInfoViewable = parcel.readParcelable(PinInfoState::class.java.classLoader)
                    )
                override fun newArray(size: Int): Array<PinInfoState?> =
                    arrayOfNulls(size)
            }
    }
    //endregion Parcelable
}
