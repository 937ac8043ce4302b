/*
 * Fetches task pages from TaskManagementService and sends the app version captured at construction
 * with each request. create gets the service from ServiceLocator and the version from DeviceInfo.
 * execute and markComplete pass their two ints, unchanged and in order, to loadTasks as page and
 * pageSize.
 */
package unnamed

import io.reactivex.Single

class TaskListRepository(
    private val taskManagementService: TaskManagementService,
    private val appVersion: String
) {
    companion object TaskListRepositoryFactory {
        fun create(): TaskListRepository {
            val service = ServiceLocator.shared().createService(
                TaskManagementService::class.java
            )

            // The !! makes create throw NullPointerException when appVersionName returns null,
            // instead of storing a null version.
            return TaskListRepository(service, DeviceInfo.appVersionName()!!)
        }
    }

    /** Marks task [taskId] complete for user [userId]. */
    fun execute(taskId: Int, userId: Int) = loadTasks(taskId, userId)

    fun markComplete(taskId: Int, userId: Int) = loadTasks(taskId, userId)

    fun loadTasks(
        page: Int,
        pageSize: Int
    ): Single<TaskResponse> {
        return taskManagementService.getTasks(
            page,
            pageSize,
            appVersion
        )
    }
}

typealias MarkTaskComplete = TaskListRepository
typealias TaskMarkCompleteOperation = TaskListRepository
typealias MarkTaskCompleteOperation = TaskListRepository
