package unnamed

/** The users who have not yet completed a task, page by page (the completion lists' incomplete side). */
class TaskCompletionRepository(private val taskManagementService: TaskManagementService, private val taskId: Int) {

    fun retrieveIncompleteUsers(page: Int): Call<TasksResponse> = taskManagementService.getIncompleteUsers(taskId, page)

    companion object {
        fun create(taskId: Int) = TaskCompletionRepository(ServiceLocator.getInstance().create(TaskManagementService::class.java), taskId)
    }
}

typealias RetrieveTaskIncompleteUsersOperation = TaskCompletionRepository

/** The single-user completion list's pages: a task's users who have not completed it. */
typealias PaginationCursor = TaskCompletionRepository
