package unnamed

import io.reactivex.Observable

/**
 * Repository for fetching the [UserStatus].
 */
class UserStatusRepository(
    private val userStatusService: UserStatusApi,
) {
    /**
     * Gets the user status.
     */
    fun getUserStatus(): Observable<UserStatus> = userStatusService.getCompany()

    /**
     * Factory for creating [UserStatusRepository].
     */
    companion object Factory {
        // Uses the UserStatusApi from ServiceLocator; pass a service to the constructor to use a
        // different one.
        fun create(): UserStatusRepository = UserStatusRepository(
            userStatusService = ServiceLocator.instance().create(UserStatusApi::class.java)
        )
    }
}
