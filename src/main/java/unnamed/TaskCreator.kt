/*
 * Sends a task request to the task service as a create-task call, adding the account id and app
 * version fixed at construction. The request gives its due date as formatted text and a missing
 * description as an empty string. Factory.create builds the service from the shared Retrofit
 * instance. CreateTaskRequest lets callers build a Request with function-call syntax.
 */
package unnamed

import io.reactivex.Single
import java.time.LocalDate

class TaskCreator(
    private val taskManagementService: TaskManagementService,
    private val accountId: Int,
    private val appVersion: String
) {
    /**
     * A request object for creating task and containing the needed data.
     */
    data class Request(
        val title: String,
        val description: String?,
        val dueDate: LocalDate,
        val recurrence: WeeklyRecurrence,
        val assignedUserIds: List<Int>
    ) {
        fun getDueDateText(): String {
            return DateTimeUtils.formatDate(dueDate)
        }

        fun getDescriptionOrEmpty(): String {
            return description ?: ""
        }
    }

    /** The request as the edit presenter builds it. */
    object CreateTaskRequest {
        operator fun invoke(title: String, description: String?, date: LocalDate, weeklyRecurrence: WeeklyRecurrence, assignedUsers: List<Int>) =
            Request(title, description, date, weeklyRecurrence, assignedUsers)
    }

    fun createTask(request: Request): Single<TaskResponse> {
        return taskManagementService.createTask(
            accountId = accountId,
            title = request.title,
            description = request.getDescriptionOrEmpty(),
            dueDate = request.getDueDateText(),
            appVersion = appVersion,
            assignedTo = request.assignedUserIds
        )
    }

    companion object Factory {
        fun create(accountId: Int): TaskCreator {
            val taskManagementService = ServiceLocator.retrofit().create(TaskManagementService::class.java)
            // Throws when the app version is null, so no creator is built without one.
            val appVersion = DeviceInfo.appVersion()!!

            return TaskCreator(
                taskManagementService = taskManagementService,
                accountId = accountId,
                appVersion = appVersion
            )
        }
    }
}
