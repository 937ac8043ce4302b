package unnamed

import com.google.gson.annotations.SerializedName

/** A group's metrics (analytics/metrics/{group_id}). */
data class GroupMetrics(@SerializedName("metrics") val metrics: List<Metric>) {

    /**
     * One metric: its kind ([AnalyticsMetric]) and title, the group's rate and the company's (in
     * percent), and the change of the group's rate since the period before.
     */
    data class Metric(
        @SerializedName("id") val id: Long,
        @SerializedName("kind") val kind: String,
        @SerializedName("title") val title: String,
        @SerializedName("value") val value: Int,
        @SerializedName("global_value") val globalValue: Int,
        @SerializedName("change") val change: Int
    )
}
