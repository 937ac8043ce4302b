/*
 * Carries a nudge's media metadata: a nullable numeric category, a nullable type name and a link.
 * Gson reads it from JSON by the serialized names, and it travels between Android components as a
 * Parcelable. mediaCategoryType resolves the enum and prefers the type string over the category
 * number. writeToParcel and NudgeMediaCreator must keep the same field order: the category flag
 * with its value, then type, then link.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Transfer class containing nudge media metadata.
 *
 * @param category - media category value
 * @param type - media type name
 * @param link - location of the media resource
 */
class NudgeMedia(@SerializedName("category")
                 private val category: Int?,
                 @SerializedName("type")
                 private val type: String?,
                 @SerializedName("link")
                 val link: String
) : Parcelable {
    
    /**
     * Provides the media category type.
     */
    val mediaCategoryType: MediaCategoryType
        get() {
            // Example: a null or empty type with a null category looks up NONE's value, while a
            // non-empty type ignores category entirely; if either lookup returns null, the !!
            // throws a NullPointerException.
            return if (type.isNullOrEmpty()) {
                return MediaCategoryType.valueOf(category ?: MediaCategoryType.NONE.value)!!
            } else {
                MediaCategoryType.valueOfString(type)!!
            }
        }

    fun toMediaCategoryType() = mediaCategoryType

    /**
     * Builds the media from the enum so that category and type are both set; createDefault uses
     * this with NONE and an empty link.
     */
    constructor(mediaCategoryType: MediaCategoryType, link: String) :
            this(mediaCategoryType.value, mediaCategoryType.stringValue, link)

    //region Parcelable

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NudgeMedia

        if (category != other.category) return false
        if (type != other.type) return false
        if (link != other.link) return false

        return true
    }

    override fun hashCode(): Int {
        var result = category ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + link.hashCode()
        return result
    }

    override fun toString(): String {
        return "NudgeMedia(category=$category, type=$type, link=$link)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // A leading 0 marks a missing category; otherwise 1 is followed by the value.
            if (category == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(category)
            }
            writeString(type)
            writeString(link)
        }
    }

    /**
     * Parcelable creator for [NudgeMedia].
     */
    class NudgeMediaCreator : Parcelable.Creator<NudgeMedia> {
        /**
         * Reads in the order that writeToParcel writes. A leading 0 means no category; otherwise
         * the next int is the category. link is forced non-null because it is always written from
         * a non-null property.
         */
        override fun createFromParcel(parcel: Parcel) = NudgeMedia(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<out NudgeMedia?> = arrayOfNulls(size)
    }

    //endregion

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NudgeMedia> = NudgeMediaCreator()

        fun createDefault() = NudgeMedia(MediaCategoryType.NONE, "")
    }
}
