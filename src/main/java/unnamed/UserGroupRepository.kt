package unnamed

import io.reactivex.Single

/** Saves the registration groups the user picked; the server answers with the updated user. */
class UserGroupRepository(private val groupService: GroupService) {

    fun fetchUsers(groupIds: List<String>): Single<User2> =
        groupService.updateRegistrationGroups(groupIds.joinToString(","))

    companion object {
        fun create() = UserGroupRepository(ServiceLocator.getInstance().getService(GroupService::class.java))
    }
}
