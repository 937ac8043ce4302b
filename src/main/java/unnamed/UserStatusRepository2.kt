package unnamed

/**
 * A repository for the user status API
 */
class UserStatusRepository2(private val userStatusService: UserStatusApi) {

    companion object {
        /**
         * Builds the API from the shared client; the constructor accepts any other UserStatusApi.
         */
        fun create(): UserStatusRepository2 {
            val userStatusApi = ServiceLocator.client().create(UserStatusApi::class.java)
            return UserStatusRepository2(userStatusApi)
        }

        val shared: UserStatusRepository2 get() = create()
    }

    fun getStatus(): ApiCall<SparkPointsStatus> {
        // Status is read from the spark points endpoint.
        return userStatusService.getSparkPoints()
    }

    fun getSparkPoints() = getStatus()
    fun execute() = getStatus()
}

/** The names the spark screens give the user's spark points. */
typealias SparkPointsSource = UserStatusRepository2
typealias RetrieveSparkPointsOperation = UserStatusRepository2
