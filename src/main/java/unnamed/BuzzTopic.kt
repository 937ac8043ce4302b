/*
 * Holds a topic id and title that Gson fills from the "topic_id" and "title" fields, compares
 * topics by both values, and carries them across Android parcels through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Models a topic field.
 */
class BuzzTopic constructor(@field:SerializedName("topic_id") val topicId: Int, @field:SerializedName("title") val title: String) : Parcelable {

    //region Parcelable Methods

    override fun describeContents(): Int {
        return 0
    }

    //endregion

    //region Object Methods

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BuzzTopic) {
            return false
        }
        if (topicId != other.topicId) {
            return false
        }
        return if (title != other.title) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = topicId
        // Mixes the title hash in with multiplier 31, so topics that equals treats as equal hash
        // alike; for example, id 2 gives 62 plus the title hash.
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "BuzzTopic(id=$topicId, title=$title)"
    }

    //endregion

    //region Parcelable Methods

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(topicId)
        out.writeString(title)
    }

    //endregion

    //region Helpers

    class ParcelCreator : Parcelable.Creator<BuzzTopic> {
        override fun createFromParcel(parcel: Parcel): BuzzTopic {
            // Reads the int, then the string, in the order writeToParcel wrote them; the !! throws
            // if the title comes back null.
            return BuzzTopic(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BuzzTopic?> {
            return arrayOfNulls(size)
        }
    }

    //endregion

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BuzzTopic> = ParcelCreator()
    }
}
