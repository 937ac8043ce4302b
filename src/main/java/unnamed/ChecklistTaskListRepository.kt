/*
 * Reads one checklist's tasks from the task management service: each repository is fixed to a
 * group and a checklist, and each fetchTasks call asks the service for them again.
 */
package unnamed

import io.reactivex.Single

/** Reads the tasks of checklist [checklistId] of group [groupId]. */
class ChecklistTaskListRepository(
    private val taskManagementService: TaskManagementService,
    private val groupId: Int,
    private val checklistId: Int
) {
    fun fetchTasks(): Single<ChecklistTaskListResponse> = taskManagementService.getChecklistTasks(groupId, checklistId)

    companion object {
        // Builds one with the TaskManagementService that the service locator creates.
        fun create(groupId: Int, checklistId: Int) =
            ChecklistTaskListRepository(ServiceLocator.getInstance().create(TaskManagementService::class.java), groupId, checklistId)
    }
}

typealias ChecklistTaskRepository = ChecklistTaskListRepository
