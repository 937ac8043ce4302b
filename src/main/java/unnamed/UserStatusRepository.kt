package unnamed

import io.reactivex.Single

/**
 * Repository for fetching the [CompanyPolicyStatus].
 */
class UserStatusRepository(
    private val userStatusService: UserStatusApi,
) {
    /**
     * Gets the user status.
     */
    fun getUserStatus(): Single<CompanyPolicyStatus> = userStatusService.getCompany()

    fun userStatus() = getUserStatus()

    /**
     * Factory for creating [UserStatusRepository].
     */
    companion object Factory {
        // Uses the UserStatusApi from ServiceLocator; pass a service to the constructor to use a
        // different one.
        fun create(): UserStatusRepository = UserStatusRepository(
            userStatusService = ServiceLocator.instance().create(UserStatusApi::class.java)
        )

        fun instance() = create()
    }
}
