/*
 * Holds the eight responses needed to build the "more" screen. It answers feature questions from
 * the optional feature list and gives hand-written value equality over all eight fields.
 */
package unnamed

class MoreFragmentResponse(
    val user: User2,
    val permissionStatus: PermissionStatus,
    val userFeatureList: UserFeatureList?,
    val pinSummaryResponse: PinSummaryResponse,
    val userPointsResponse: UserPointsResponse,
    val badgeStatus: BadgeStatus,
    val analyticsDashboardResponse: AnalyticsDashboardResponse,
    val quickLinksListResponse: PaginatedQuickLinksResponse
) {

    /**
     * Returns null when there is no feature list or no scoreboard entry. Whether that feature is
     * enabled is not checked here.
     */
    fun getScoreboardFeature(): Feature? = userFeatureList?.getFeature(Feature.FeatureType.SCOREBOARD)

    /**
     * True only when the list exists, has the feature and reports it enabled. A missing list or
     * feature gives false rather than null.
     */
    fun hasAchievementFeature(): Boolean {
        return userFeatureList?.getFeature(Feature.FeatureType.ACHIEVEMENT)?.isEnabled() == true
    }

    fun hasCheersFeature(): Boolean {
        return userFeatureList?.getFeature(Feature.FeatureType.CHEERS)?.isEnabled() == true
    }

    fun hasTasksFeature(): Boolean {
        return userFeatureList?.getFeature(Feature.FeatureType.TASKS)?.isEnabled() == true
    }

    override fun toString(): String {
        return "MoreFragmentResponse(user=$user, permissionStatus=$permissionStatus, userFeatureList=$userFeatureList, pinSummaryResponse=$pinSummaryResponse, userPointsResponse=$userPointsResponse, badgeStatus=$badgeStatus, analyticsDashboardResponse=$analyticsDashboardResponse, quickLinksListResponse=$quickLinksListResponse)"
    }

    /**
     * Two instances are equal only when all eight fields are equal. A null feature list equals
     * only another null one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoreFragmentResponse) return false

        if (user != other.user) return false
        if (permissionStatus != other.permissionStatus) return false
        if (userFeatureList != other.userFeatureList) return false
        if (pinSummaryResponse != other.pinSummaryResponse) return false
        if (userPointsResponse != other.userPointsResponse) return false
        if (badgeStatus != other.badgeStatus) return false
        if (analyticsDashboardResponse != other.analyticsDashboardResponse) return false
        if (quickLinksListResponse != other.quickLinksListResponse) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 hash over the same eight fields as equals, so equal objects
     * hash alike. A null feature list adds 0.
     */
    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + permissionStatus.hashCode()
        result = 31 * result + (userFeatureList?.hashCode() ?: 0)
        result = 31 * result + pinSummaryResponse.hashCode()
        result = 31 * result + userPointsResponse.hashCode()
        result = 31 * result + badgeStatus.hashCode()
        result = 31 * result + analyticsDashboardResponse.hashCode()
        result = 31 * result + quickLinksListResponse.hashCode()
        return result
    }
}
