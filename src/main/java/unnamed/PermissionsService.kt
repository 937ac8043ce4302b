package unnamed

import io.reactivex.Observable

/**
 * The signed-in user's permissions over their team (user_status/permissions) as the hierarchy
 * screen reads them: a stream of one answer.
 */
class PermissionsService(private val api: UserStatusApi) {

    fun fetchPermissions(): Observable<GroupPermissions> = api.getPermissions().map<GroupPermissions> { it }.toObservable()
}
