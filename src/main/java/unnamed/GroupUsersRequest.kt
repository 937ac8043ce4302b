package unnamed

import io.reactivex.Observable

/** Loads a page of a group's members of one kind ([type], e.g. "review") under a [permission]. */
class GroupUsersRequest(
    private val service: UserGroupService,
    private val groupId: Long,
    private val permission: String,
    private val type: String,
    private val page: Int
) {
    companion object {
        /** Members in one page. */
        const val PAGE_SIZE = 20

        @JvmStatic
        fun create(groupId: Long, permission: String, type: String, page: Int): GroupUsersRequest =
            GroupUsersRequest(ServiceLocator.getInstance().get(UserGroupService::class.java), groupId, permission, type, page)
    }

    fun fetch(): Observable<UserPage> = service.fetchUsers(groupId, permission, type, page, PAGE_SIZE)
}
