package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One scoreboard listed by the SCOREBOARD feature.
 */
@Parcelize
data class UserFeatureScoreboard(
    @SerializedName("id") val id: String
) : Parcelable
