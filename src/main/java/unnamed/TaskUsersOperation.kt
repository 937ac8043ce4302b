package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Single

/** The members of a task group who may be assigned its tasks, found by name. */
class TaskUsersOperation(private val taskManagementService: TaskManagementService, private val groupId: Int) {

    /** The group's members whose names hold [query]; all of them when it is blank. */
    fun fetchUsers(query: String?): Single<TaskUsersResponse> = taskManagementService.getGroupUsers(groupId, query?.takeIf { it.isNotBlank() })

    companion object {
        fun create(groupId: Int) = TaskUsersOperation(ServiceLocator.getInstance().create(TaskManagementService::class.java), groupId)
    }
}

/** A task group's members (TaskUsersOperation). */
data class TaskUsersResponse(@SerializedName("users") val users: List<TaskUser>)
