package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Contains company referral data.
 */
data class CompanyReferral(
    @SerializedName("language_code")
    val languageCode: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("link")
    val link: String,
)
