package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The signed-in user's badges (user_status/badges): whether the activity feed holds unread items
 * (the bell's badge) and how many tasks are due. Broadcast to the tabs under "badge_status_key".
 */
@Parcelize
data class BadgeStatus(
    @SerializedName("has_unread_activity_feed") val hasUnreadActivityFeed: Boolean,
    @SerializedName("tasks_due") val tasksDue: Int
) : Parcelable {
    fun hasUnreadActivityFeed() = hasUnreadActivityFeed
    fun hasBadge() = hasUnreadActivityFeed
}
