package unnamed

import io.reactivex.Single

/** The suggested tasks of a task group, to start a new task from. */
class RetrieveSuggestedTasksOperation(private val taskManagementService: TaskManagementService, private val groupId: Int) {

    fun execute(): Single<SuggestedTaskListResponse> = taskManagementService.getSuggestedTaskList(groupId)

    companion object {
        fun create(groupId: Int) = RetrieveSuggestedTasksOperation(ServiceLocator.getInstance().create(TaskManagementService::class.java), groupId)
    }
}
