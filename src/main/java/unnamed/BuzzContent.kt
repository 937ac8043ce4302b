/*
 * Holds an id and optional text mapped by Gson, and makes the pair Parcelable so it can be written
 * to and rebuilt from an Android Parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BuzzContent(
    @SerializedName("id") val id: Long,
    @SerializedName("text") val text: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The id is written before the text, and createFromParcel reads them back in that same order,
     * so changing one side's order shifts the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(text)
    }

    class BuzzContentCreator : Parcelable.Creator<BuzzContent> {

        override fun createFromParcel(parcel: Parcel): BuzzContent {
            return BuzzContent(
                id = parcel.readLong(),
                text = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BuzzContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BuzzContent> = BuzzContentCreator()

    }
}
