package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson model that is also Parcelable. Only placeholderUrl may be null.
 */
class Pin(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("icon_url") val iconUrl: String,
        @SerializedName("placeholder_url") val placeholderUrl: String?,
        @SerializedName("description") val description: String,
        @SerializedName("kind") private val kindValue: String) : Parcelable {

    /**
     * Kind stays a raw string and is converted on each call, so unrecognized values survive
     * parcelling unchanged.
     */
    fun getKind(): ReactionType2 {
        return ReactionType2.fromValue(kindValue)
    }

    val type: ReactionType2 get() = getKind()

    /**
     * Reads an int then five strings, in exactly the order writeToParcel writes them. A null in
     * any field other than placeholderUrl throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    /**
     * Write order must mirror the Parcel constructor. Reordering or adding a field requires
     * changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeString(placeholderUrl)
        parcel.writeString(description)
        parcel.writeString(kindValue)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pin) return false

        return id == other.id
                && name == other.name
                && iconUrl == other.iconUrl
                && placeholderUrl == other.placeholderUrl
                && description == other.description
                && kindValue == other.kindValue
    }

    /**
     * Hashes the same six fields that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + (placeholderUrl?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + kindValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "Pin(id=$id, name=$name, iconUrl=$iconUrl, placeholderUrl=$placeholderUrl, description=$description, kindValue=$kindValue)"
    }

    companion object CREATOR : Parcelable.Creator<Pin> {
        override fun createFromParcel(parcel: Parcel): Pin {
            return Pin(parcel)
        }

        override fun newArray(size: Int): Array<Pin?> {
            return arrayOfNulls(size)
        }
    }
}
