/*
 * Sends one delete request for the task it was built with; the returned Completable is cold, so it
 * deletes only once subscribed.
 */
package unnamed

import io.reactivex.Completable

/** Deletes one task (the edit screen's delete). */
class TaskDeleter(private val taskManagementService: TaskManagementService, private val taskId: Int) {

    fun execute(): Completable = taskManagementService.deleteTask(taskId)

    companion object {
        // Takes the service from the service locator.
        fun create(taskId: Int) = TaskDeleter(ServiceLocator.getInstance().create(TaskManagementService::class.java), taskId)
    }
}
