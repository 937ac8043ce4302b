/*
 * Builds task-service calls that carry the app version. create gets the service from
 * ServiceLocator's client and the version from DeviceInfo. execute and markIncomplete pass their
 * two arguments straight through fetchTasks as its skip and top values.
 */
package unnamed

/**
 * A repository for task data.
 */
class TaskRepository(
    private val taskManagementService: TaskManagementService,
    private val appVersion: String
) {

    /**
     * Fetches a page of tasks.
     */
    fun fetchTasks(
        skip: Int,
        top: Int
    ): Call<TaskPage> {
        return taskManagementService.markTaskIncomplete(skip, top, appVersion)
    }

    /** Marks task [taskId] incomplete for user [userId]. */
    fun execute(taskId: Int, userId: Int) = fetchTasks(taskId, userId)

    fun markIncomplete(taskId: Int, userId: Int) = fetchTasks(taskId, userId)

    companion object {
        fun create(): TaskRepository {
            val taskManagementService =
                ServiceLocator.client().create(TaskManagementService::class.java)

            // Throws if DeviceInfo.appVersion() returns null, because of the non-null assertion.
            return TaskRepository(
                taskManagementService = taskManagementService,
                appVersion = DeviceInfo.appVersion()!!
            )
        }
    }
}

typealias MarkTaskIncomplete = TaskRepository
typealias TaskMarkIncompleteOperation = TaskRepository
typealias MarkTaskIncompleteOperation = TaskRepository
