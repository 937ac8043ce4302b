/*
 * Describes a scoreboard user, parsed by Gson and passed between Android components through
 * hand-written Parcelable code.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A user on a scoreboard: id, name and photo, and their score in the current campaign. */
data class ScoreboardUser(
    @SerializedName("id") val id: Long,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?,
    @SerializedName("campaign_score") val campaignScore: Long
) : Parcelable {

    /**
     * Fields are written as id, name, photo url, then score, and createFromParcel reads them back
     * in that order, so a change here needs the same change there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(displayName)
        out.writeString(profilePhotoUrl)
        out.writeLong(campaignScore)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreboardUser> = object : Parcelable.Creator<ScoreboardUser> {
            // The name is asserted non-null because it was written from a non-null property, while
            // the photo url may come back null.
            override fun createFromParcel(parcel: Parcel) =
                ScoreboardUser(parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readLong())

            override fun newArray(size: Int): Array<ScoreboardUser?> = arrayOfNulls(size)
        }
    }
}
