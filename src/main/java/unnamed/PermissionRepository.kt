package unnamed

import io.reactivex.Single

/** Reads what the signed-in user may do (user_status/permissions), e.g. whether they may create tasks. */
class PermissionRepository(private val userStatusService: UserStatusApi) {

    fun execute(): Single<PermissionStatus> = userStatusService.getPermissions()

    companion object {
        fun create() = PermissionRepository(ServiceLocator.getInstance().create(UserStatusApi::class.java))
    }
}

typealias GetPermissionStatus = PermissionRepository
