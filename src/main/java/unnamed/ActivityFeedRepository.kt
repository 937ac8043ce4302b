/*
 * Fetches the activity feed through the ActivityFeedApi taken from the service locator, sending
 * the app version captured once when the repository is built.
 */
package unnamed

class ActivityFeedRepository(
    private val activityFeedService: ActivityFeedApi,
    private val appVersion: String
) {

    fun getFeed(unreadCount: Int): Call<ActivityFeedResponse> {
        // The caller's count is sent unchanged as the page number, together with the stored app
        // version.
        return activityFeedService.getActivityFeed(pageNumber = unreadCount, appVersion = appVersion)
    }

    companion object {

        fun getInstance(): ActivityFeedRepository = create()

        fun create(): ActivityFeedRepository {
            return ActivityFeedRepository(
                activityFeedService = ServiceLocator.instance.container().get(ActivityFeedApi::class.java),
                appVersion = DeviceInfo.appVersion()!!
            )
        }
    }

}
