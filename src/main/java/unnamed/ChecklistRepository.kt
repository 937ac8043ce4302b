package unnamed

import io.reactivex.Single

/**
 * Reads a group's tasks and, given a checklist, that checklist: the task list loads the group's
 * tasks through it ([execute] with the past-completions filter) and reloads one checklist of its
 * strip ([execute]); the checklist screen reads the checklist ([fetchChecklist]).
 */
class ChecklistRepository(
    private val taskManagementService: TaskManagementService,
    private val groupId: Int,
    private val checklistId: Int? = null
) {
    /** The group's tasks; with [showPastCompletions], also those completed before today. */
    fun execute(showPastCompletions: Boolean): Single<TaskListResponse> =
        taskManagementService.getGroupTasks(groupId, showPastCompletions)

    /** The checklist this repository was made for. */
    fun execute(): Single<ChecklistResponse> =
        taskManagementService.getChecklist(groupId, checkNotNull(checklistId) { "No checklist to read" })

    fun fetchChecklist() = execute()

    class Factory {
        fun create(groupId: Int, checklistId: Int? = null) =
            ChecklistRepository(ServiceLocator.getInstance().create(TaskManagementService::class.java), groupId, checklistId)
    }

    companion object {
        val factory = Factory()

        fun create(groupId: Int, checklistId: Int? = null) = factory.create(groupId, checklistId)
    }
}

typealias TaskListRetriever = ChecklistRepository
