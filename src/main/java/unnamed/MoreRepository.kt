package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function8
import retrofit2.http.GET

/**
 * Loads what the More tab shows in one answer ([MoreFragmentResponse]): the user, their
 * permissions and features, their pin summary, points, badges, analytics dashboards and the first
 * page of the company's quick links, asked for together.
 */
object MoreRepository {

    /** The analytics dashboards the signed-in user may open. */
    interface AnalyticsDashboardService {
        @GET("analytics/dashboards")
        fun getDashboards(): Single<AnalyticsDashboardResponse>
    }

    /**
     * The More tab's data of user [userId]. The stored [features] are used unless none were stored
     * yet, when they are fetched; points are asked for only when the user may see them
     * ([canViewPoints]), else the card shows none.
     */
    fun fetchMoreData(userId: Int, features: UserFeatureList, canViewPoints: Boolean): Observable<MoreFragmentResponse> {
        val services = ServiceLocator.getInstance()
        val status = services.getService(UserStatusApi::class.java)
        val pins = services.getService(PinService::class.java)
        val userFeatures = if (features.needsUpdate()) {
            services.getService(UserFeaturesService::class.java).fetchFeatures().firstOrError()
        } else {
            Single.just(features)
        }
        val points = if (canViewPoints) {
            pins.getReceivedAchievements().map { UserPointsResponse(it.userPoints ?: UserPointsResponse.none.points) }
        } else {
            Single.just(UserPointsResponse.none)
        }
        return Single.zip(
            services.getService(UserApi::class.java).getUser().firstOrError(),
            status.getPermissions(),
            userFeatures,
            pins.getPinSummary(userId),
            points,
            status.badges,
            services.getService(AnalyticsDashboardService::class.java).getDashboards(),
            services.getService(QuickLinksService::class.java).getQuickLinks(1),
            Function8 { user: User2, permissions: PermissionStatus, featureList: UserFeatureList, pinSummary: PinSummaryResponse,
                        userPoints: UserPointsResponse, badges: BadgeStatus, dashboards: AnalyticsDashboardResponse,
                        quickLinks: PaginatedQuickLinksResponse ->
                MoreFragmentResponse(user, permissions, featureList, pinSummary, userPoints, badges, dashboards, quickLinks)
            }
        ).toObservable()
    }
}
