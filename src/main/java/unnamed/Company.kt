/*
 * Models the signed-in user's company as Gson reads it and as screens pass it around as a
 * Parcelable. Gson fills the fields by their serialized names. The parcel holds the whole company
 * as one JSON string, and CREATOR is a JsonParcelCreator for this class. A few functions give Java
 * callers other names for the fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's company, as the server sends it inside the user. Every field has a
 * default, so a field the server leaves out keeps it.
 */
data class Company(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("api_key") val apiKey: String? = null,
    @SerializedName("subdomain") val subdomain: String? = null,
    @SerializedName("login_redirection_url") val loginRedirectionUrl: String? = null,
    @SerializedName("unique_id_label") val uniqueIdLabel: String? = null,
    @SerializedName("referral_code") val referralCode: String? = null,
    @SerializedName("language_code") val languageCode: String? = null,
    @SerializedName("announcement") val announcement: String? = null,
    @SerializedName("policy_url") val policyUrl: String? = null,
    @SerializedName("use_time_clock") val useTimeClock: Boolean = false,
    @SerializedName("leaderboard_disabled") val isLeaderboardDisabled: Boolean = false,
    @SerializedName("settings_enabled") val isSettingsEnabled: Boolean = false,
    @SerializedName("birthday_enabled") val isBirthdayEnabled: Boolean = false,
    @SerializedName("registration_groups") val registrationGroups: List<RegistrationStep> = emptyList()
) : Parcelable {

    /**
     * The property id already compiles to getId(), so this function takes the JVM name idOf to
     * avoid a clash.
     */
    @JvmName("idOf") fun getId(): String = id

    /**
     * False for a null, empty or blank url such as "  ".
     */
    fun hasPolicy(): Boolean = !policyUrl.isNullOrBlank()

    fun getGroupSettings(): List<RegistrationStep> = registrationGroups

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes every field at once, so a field added to the class needs no change here.
        out.writeString(JsonHelper().toJson(this))
    }

    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<Company> = JsonParcelCreator(Company::class.java)

        @JvmStatic
        fun empty(): Company = Company()
    }
}
