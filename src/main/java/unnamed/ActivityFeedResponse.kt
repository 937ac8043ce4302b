package unnamed

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A page of the signed-in user's activity feed (GET activity_feed): its items, newest first, and
 * where the page stands among the others.
 */
data class ActivityFeedResponse(
    @SerializedName("pagination") val pageInfo: Pagination,
    @SerializedName("activities") val items: List<ActivityFeedModel>
)
