package unnamed

import com.google.gson.annotations.SerializedName

/** A group's insights (analytics/insights/{group_id}), newest first. */
data class InsightsResponse(@SerializedName("insights") val insights: List<Insight>)
