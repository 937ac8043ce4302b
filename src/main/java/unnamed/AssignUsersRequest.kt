/*
 * Wraps one request that assigns a collection of user ids to an entity. The factory takes a
 * UserService from the ServiceLocator, and updateUsers sends the ids through it and returns the
 * service's observable response.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.Response

class AssignUsersRequest(
    userService: UserService,
    entityId: Long,
    userIDs: Collection<String>
) {

    companion object {
        @JvmStatic
        fun create(entityId: Long, userIDs: Collection<String>): AssignUsersRequest {
            val service = ServiceLocator.instance().create(UserService::class.java)
            return AssignUsersRequest(service, entityId, userIDs)
        }
    }

    private val userService: UserService
    private val entityId: Long
    private val userIds: Collection<String>

    init {
        this.userService = userService
        this.entityId = entityId
        this.userIds = userIDs
    }

    fun updateUsers(): Observable<Response<Void>> {
        // Ids a, b and c are sent as "a,b,c". The !! throws if join gives back null.
        val commaSeparatedString = StringUtils2.join(",", userIds)!!
        return userService.assignUsers(entityId, commaSeparatedString)
    }

}
