/*
 * Fetches one task's detail as a Single for a fixed task id. create looks the service up in the
 * service locator registry, retrieve repeats fetchTask, and TaskRetrieveOperation aliases the
 * class.
 */
package unnamed

import io.reactivex.Single

class TaskDetailLoader(
    private val taskManagementService: TaskManagementService,
    private val taskId: Int
) {

    fun fetchTask(): Single<TaskDetail> {
        return taskManagementService.getTask(taskId)
    }

    fun retrieve() = fetchTask()

    companion object {
        /**
         * Create an instance of the [TaskDetailLoader]
         */
        fun create(taskId: Int): TaskDetailLoader {
            return ServiceLocator.instance.registry().get(TaskManagementService::class.java).let {
                TaskDetailLoader(it, taskId)
            }
        }
    }

}

typealias TaskRetrieveOperation = TaskDetailLoader
