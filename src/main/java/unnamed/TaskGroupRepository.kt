package unnamed

class TaskGroupRepository(
    private val taskManagementService: TaskManagementService,
    private val taskGroupId: Int
) {

    /**
     * The group id is fixed per instance, and the page is passed per call, so one instance pages
     * through one group.
     */
    fun getTasks(page: Int): Call<TasksResponse> {
        return taskManagementService.getTasksForGroup(id = taskGroupId, page = page)
    }

    /** The users who completed the task, page [page]. */
    fun retrieveCompleteUsers(page: Int) = getTasks(page)

    companion object {

        fun create(taskGroupId: Int): TaskGroupRepository {
            return TaskGroupRepository(
                taskManagementService = ServiceLocator.instance.container().get(TaskManagementService::class.java),
                taskGroupId = taskGroupId
            )
        }
    }

}

/** The completion lists' complete side: the instance's id is the task's. */
typealias RetrieveTaskCompleteUsersOperation = TaskGroupRepository
