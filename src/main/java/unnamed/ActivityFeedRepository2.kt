package unnamed

class ActivityFeedRepository2(
        private val activityFeedService: ActivityFeedApi
) {
    /**
     * pageSize is passed unchanged to the service.
     */
    fun loadFeed(pageSize: Long) = activityFeedService.markActivityRead(pageSize)

    companion object {
        /**
         * Factory method for creating [ActivityFeedRepository2] with the service from the [ServiceLocator].
         *
         * @return ActivityFeedRepository2
         */
        fun create(): ActivityFeedRepository2 {
            // ActivityFeedApi is resolved from the ServiceLocator each time create() is called.
            return ActivityFeedRepository2(
                    activityFeedService = ServiceLocator.getInstance().get(ActivityFeedApi::class.java)
            )
        }
    }
}
