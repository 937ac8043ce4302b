/*
 * Builds task-assignment notification data from a push message and decides whether it names a
 * usable assignment. create reads the alert text and string extras from the push bundle. It turns
 * the group and task ids into integers and maps the raw type and assignment type through their
 * fromValue lookups. hasValidAssignment then requires the new-assignment action, both ids, and a
 * known assignment type.
 */
package unnamed

import com.urbanairship.push.PushMessage

data class TasksNewAssignmentNotificationData(
    override val category: Int,
    override val message: String?,
    val rawNotificationType: String?,
    override val action: NotificationType,
    val groupId: Int?,
    val taskId: Int?,
    val taskAssignmentType: AssignmentType?
) : PushData() {

    companion object Factory {

        fun create(notificationId: Int, message: PushMessage): TasksNewAssignmentNotificationData {
            return with(message) {
                val notificationMessage = alert
                val extras = pushBundle
                val notificationType = rawTypeOf(extras)
                // A missing key gives null, which stays null after ?.toInt(), but a non-numeric id
                // string makes toInt throw NumberFormatException.
                val groupId = extras.getString("task_group_id", null)
                val taskId = extras.getString("task_id", null)
                val taskAssignmentType = extras.getString("task_assignment_type", null)
                // return@with leaves only the with block, and its value becomes create's result.
                return@with TasksNewAssignmentNotificationData(
                    category = notificationId,
                    message = notificationMessage,
                    rawNotificationType = notificationType,
                    action = NotificationType.fromValue(notificationType),
                    groupId = groupId?.toInt(),
                    taskId = taskId?.toInt(),
                    taskAssignmentType = AssignmentType.fromValue(taskAssignmentType)
                )
            }
        }
    }

    override fun hasValidAssignment(): Boolean {
        // For example, groupId 5 and taskId 9 with assignment type UNKNOWN still gives false.
        return action == NotificationType.TASKS_NEW_ASSIGNMENT &&
                groupId != null &&
                taskId != null &&
                taskAssignmentType != null &&
                taskAssignmentType != AssignmentType.UNKNOWN
    }

    /**
     * The printed labels differ from the property names: category prints as notificationId, and
     * action prints as notificationType.
     */
    override fun toString(): String {
        return "TasksNewAssignmentPushNotificationData(notificationId=" + category +
                ", notificationMessage=" + message +
                ", notificationTypeRawValue=" + rawNotificationType +
                ", notificationType=" + action +
                ", groupId=" + groupId +
                ", taskId=" + taskId +
                ", taskAssignmentType=" + taskAssignmentType + ")"
    }
}
