/*
 * Holds a list of BuzzTopic read by Gson and lets it travel in an Android Parcel. writeToParcel
 * writes the count and then each topic in order. The private Parcel constructor reads the count
 * back and rebuilds that many topics with BuzzTopic.CREATOR, so both sides must keep this exact
 * order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Data model for holding list of topics
 */
data class BuzzTopicList (
    @SerializedName("topics")
    val topics: List<BuzzTopic>
): Parcelable {

    private constructor(parcel: Parcel) : this (
        arrayListOf<BuzzTopic>().apply {
            // An empty list is written as 0 and reads back as an empty list.
            val size: Int = parcel.readInt()
            for (i in 0 until size) {
                add(BuzzTopic.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(topics.size)
        for (item in topics) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<BuzzTopicList> {
        override fun createFromParcel(parcel: Parcel) = BuzzTopicList(parcel)

        override fun newArray(size: Int): Array<BuzzTopicList?> = arrayOfNulls(size)
    }
}
