package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The analytics dashboards the signed-in user may open (GET analytics/dashboards); users who may
 * not see their team's analytics get none.
 */
class AnalyticsDashboardResponse internal constructor(
    @SerializedName("dashboards") private val dashboardList: List<AnalyticsDashboard>? = null
) {
    internal val dashboards: List<AnalyticsDashboard> get() = dashboardList.orEmpty()

    override fun toString(): String = "AnalyticsDashboardResponse(dashboards=$dashboards)"
}
