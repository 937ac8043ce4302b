package unnamed

/**
 * Repository for dismissing activity feed items.
 */
class ActivityFeedRepository3(
    private val service: ActivityFeedApi,
) {

    companion object {
        /**
         * Creates an [ActivityFeedRepository3] instance.
         *
         * @return A new instance of [ActivityFeedRepository3].
         */
        fun create(): ActivityFeedRepository3 {
            // Gets an ActivityFeedApi from the ServiceLocator; the constructor accepts any
            // ActivityFeedApi directly.
            val service = ServiceLocator.getInstance().createService(ActivityFeedApi::class.java)
            return ActivityFeedRepository3(service)
        }
    }

    /**
     * Dismisses the activity feed item with the given [id].
     */
    fun dismiss(id: Long): ActivityFeedPage = service.dismissActivity(id)
}
