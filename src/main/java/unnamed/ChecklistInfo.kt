/*
 * Holds a checklist's id and title, read by Gson from the JSON keys id and title, and carries them
 * between components as a Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A special data class containing the essential data for a checklist of task.
 */
class ChecklistInfo(@SerializedName("id") val id: Int,
                    @SerializedName("title") val title: String) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them, int then string; changing one order
     * without the other mixes the fields up, and a null title throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChecklistInfo) return false

        return id == other.id
                && title == other.title
    }

    /**
     * Combines the same two fields that equals compares, so equal objects hash equally; e.g. id 2
     * with title hash h gives 62 + h.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChecklistInfo(id=$id, title=$title)"
    }

    companion object CREATOR : Parcelable.Creator<ChecklistInfo> {
        override fun createFromParcel(parcel: Parcel): ChecklistInfo {
            return ChecklistInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChecklistInfo?> {
            return arrayOfNulls(size)
        }
    }
}
