/*
 * Models a referred user read through Gson field names. The claim time is kept as raw text and
 * parsed into a LocalDateTime on each read of claimedAt.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class ReferralUser(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("photo_url") val photoUrl: String?,
    @SerializedName("claimed_at") val claimedAtRaw: String,
    /** The points the referral earned the user who referred them. */
    @SerializedName("points") val points: Int = 0,
) {

    val claimedAt: LocalDateTime
        get() = claimedAtRaw.let(DateTimeUtils::parseNullableLocalDateTime)
}
