/*
 * Turns task-form values into a create-task call. Request holds the raw values and derives the
 * forms the service expects: a date string, the enabled day ids and a non-null description.
 * createTask maps them, plus the creator's user id and app version, onto
 * TaskManagementService.createTask. The Factory fetches the service from ServiceLocator and reads
 * the app version.
 */
package unnamed

import java.time.LocalDate

class TaskCreator2(
    private val taskManagementService: TaskManagementService,
    private val userId: Int,
    private val appVersion: String
) {

    // ----------------------------------------------------------------------------
    // PUBLIC - TYPES
    // ----------------------------------------------------------------------------

    data class Request(
        val title: String,
        val description: String?,
        val dueDate: LocalDate,
        val recurrence: Recurrence,
        val suggestedTaskId: Int?,
        val assignmentType: AssignmentType,
        val assignedUserIds: List<Int>,
        val verificationType: VerificationType
    ) {

        // ----------------------------------------------------------------------------
        // PUBLIC - PROPERTIES
        // ----------------------------------------------------------------------------

        val dueDateString: String
            get() {
                // Sent as rawDue; its text layout comes from formatDate.
                return dueDate.formatDate()
            }

        val recurrenceUserIds: List<Int>
            get() {
                // Ids of the recurrence's enabled days, sent as daysOfWeek. Days with ids 1 and 3
                // give [1, 3], and no enabled days give an empty list.
                return recurrence.enabledDays.map {
                    it.id
                }
            }

        val descriptionOrEmpty: String
            get() {
                // A null description is sent as an empty string.
                return description ?: ""
            }
    }

    /** The request as the create presenter builds it. */
    object TaskRequest {
        /**
         * Lets TaskRequest(...) be called like a constructor, with arguments in Request's order.
         */
        operator fun invoke(
            title: String, description: String?, date: LocalDate, weeklyRecurrence: Recurrence, suggestedTaskId: Int?,
            assignmentType: AssignmentType, assignedUserIds: List<Int>, verificationType: VerificationType
        ) = Request(title, description, date, weeklyRecurrence, suggestedTaskId, assignmentType, assignedUserIds, verificationType)
    }

    // ----------------------------------------------------------------------------
    // PUBLIC - FUNCTIONS
    // ----------------------------------------------------------------------------

    fun createTask(request: Request): ApiCall<TaskCreationResult> {
        // Enum fields are sent as their value, and suggestedTaskId may be null for a task with no
        // template.
        return taskManagementService.createTask(
                userId = userId,
                title = request.title,
                description = request.descriptionOrEmpty,
                rawDue = request.dueDateString,
                daysOfWeek = request.recurrenceUserIds,
                taskTemplateId = request.suggestedTaskId,
                assignmentType = request.assignmentType.value,
                versionName = appVersion,
                assignedUserIds = request.assignedUserIds,
                verificationType = request.verificationType.value
            )
    }

    // ----------------------------------------------------------------------------
    // PUBLIC - FACTORY
    // ----------------------------------------------------------------------------

    companion object Factory {

        fun createTaskCreator(userId: Int): TaskCreator2 {
            // A new service is requested on each factory call.
            val taskManagementService = ServiceLocator.getInstance()
                .createService(TaskManagementService::class.java)

            // The !! on the app version throws if DeviceInfo returns null.
            return TaskCreator2(
                taskManagementService,
                userId,
                DeviceInfo.getAppVersion()!!
            )
        }
    }
}
