package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One scoreboard listed by the SCOREBOARD feature: its id, and the title and description that
 * the scoreboard picker shows.
 */
@Parcelize
data class UserFeatureScoreboard(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null
) : Parcelable
