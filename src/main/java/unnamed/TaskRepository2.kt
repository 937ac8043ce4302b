/*
 * Fetches pages of checklist tasks. create builds the service from the shared Retrofit instance
 * and reads the app version once, and each fetch then sends that version, the fixed limit and the
 * given offset.
 */
package unnamed

import io.reactivex.Single

class TaskRepository2(
  private val taskManagementService: TaskManagementService,
  private val appVersion: String,
  private val limit: Int
) {
  companion object {
    fun create(limit: Int): TaskRepository2 {
      val taskManagementService = ServiceLocator.instance.retrofit().create(
          TaskManagementService::class.java
      )
      // Throws NullPointerException when the app version is unavailable, so create fails.
      val appVersion = DeviceInfo.appVersion()!!

      return TaskRepository2(taskManagementService, appVersion, limit)
    }
  }

  fun execute(page: Int) = fetchTasks(page)

  fun fetchTasks(offset: Int): Single<PaginatedChecklistResponse> {
    return taskManagementService.getTasks(appVersion, limit, offset)
  }
}

typealias ChecklistListRetriever = TaskRepository2
