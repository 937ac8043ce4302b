package unnamed

import io.reactivex.Observable
import io.reactivex.Single

/** Reads what the signed-in user may do (user_status/permissions), e.g. whether they may create tasks. */
class PermissionRepository(private val userStatusService: UserStatusApi) {

    fun execute(): Single<PermissionStatus> = userStatusService.getPermissions()

    /** The user's permissions over their team, as the hierarchy screen reads them: a stream of one answer. */
    fun fetchPermissions(): Observable<GroupPermissions> = execute().map<GroupPermissions> { it }.toObservable()

    companion object {
        fun create() = PermissionRepository(ServiceLocator.getInstance().create(UserStatusApi::class.java))
    }
}

typealias GetPermissionStatus = PermissionRepository
/** The team screens' name for it. */
typealias PermissionsService = PermissionRepository
