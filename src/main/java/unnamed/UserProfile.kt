/*
 * Holds a user's profile as the server's JSON gives it, keeping both dates as raw text and parsing
 * them on each read. It travels in a Parcel as a single JSON string, written by writeToParcel and
 * read back through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * The profile part of a user: bio, dates and what others may see. Dates come as ISO text.
 */
data class UserProfile(
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("start_date") private val startDateRaw: String? = null,
    @SerializedName("birth_date") private val birthDateRaw: String? = null,
    @SerializedName("start_date_public") val isStartDatePublic: Boolean = false,
    @SerializedName("birth_date_public") val isBirthDatePublic: Boolean = false,
    @SerializedName("location_groups_public") val isLocationGroupsPublic: Boolean = false
) : Parcelable {

    /**
     * Parsed anew from the raw text on every read, with nothing cached, so the raw string stays
     * the only stored copy.
     */
    val startDate: LocalDate?
        get() = DateTimeUtils.parseNullableLocalDate(startDateRaw)

    val birthDate: LocalDate?
        get() = DateTimeUtils.parseNullableLocalDate(birthDateRaw)

    /**
     * Other spellings of the same values for callers that use them; each hidden flag is the
     * negation of its public flag.
     */
    val birthday: LocalDate? get() = birthDate
    val birthdate: LocalDate? get() = birthDate
    val startDateHidden: Boolean get() = !isStartDatePublic
    val birthdayHidden: Boolean get() = !isBirthDatePublic
    val isLocationGroupPublic: Boolean get() = isLocationGroupsPublic

    /** The text of the profile that a report quotes: the bio. */
    fun getContent(): String? = bio

    override fun describeContents(): Int = 0

    /**
     * Gson writes the backing fields, including the private raw date strings, so both dates
     * survive the round trip; the computed getters have no fields and are not written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(JsonHelper().toJson(this))
    }

    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = JsonParcelCreator(UserProfile::class.java)

        @JvmStatic
        fun empty(): UserProfile = UserProfile()
    }
}
