package com.elmemex.taskmanagement.edit

import com.elmemex.taskmanagement.ToggleOption
import com.elmemex.taskmanagement.users.TaskUserSelection
import java.time.LocalDate
import unnamed.AssignmentType
import unnamed.DateFormatter
import unnamed.ResourceStrings
import unnamed.TaskComposeState

/**
 * View model for task editing detail screen.
 * @property title Task name.
 * @property description Optional details of the task.
 * @property date Date of the task.
 * @property actionButtonIsEnabled True if primary action button is enabled.
 * @property actionButtonTitle Primary action button title.
 * @property recurrenceType Indicates recurring task option.
 * @property isSuggestedTask True if the task is a suggested task.
 * @property isAssignmentEditable True if users can be assigned to the task.
 * @property assignmentType Type of users to assign to the task.
 * @property assignedUsers Users that the task is assigned to.
 */
data class TaskEditViewModel(
    val title: String?,
    val description: String?,
    val date: LocalDate,
    val actionButtonIsEnabled: Boolean,
    val actionButtonTitle: String,
    val recurrenceType: RecurrenceType,
    val isSuggestedTask: Boolean,
    val isAssignmentEditable: Boolean,
    val assignmentType: AssignmentType?,
    val assignedUsers: TaskUserSelection
) {
    /**
     * Indicates frequency of task recurrence.
     */
    enum class RecurrenceType {
        /**
         * Only these two values are ever derived, based solely on whether weekly recurrence
         * entries exist.
         */
        RECURRING,
        ONE_TIME
    }

    /**
     * True if task is not a suggested task.
     */
    val isNotSuggestedTask: Boolean
        get() = !isSuggestedTask

    /**
     * Label for assignment.
     * Indicates groups / individuals assigned to task.
     */
    val assignmentLabel: ToggleOption
        get() = when (assignedUsers) {
            is TaskUserSelection.EmptySelection -> ToggleOption.CustomGroupChatOption
            is TaskUserSelection.UnassignedSelection -> ToggleOption.Assigned.none(isAssignmentEditable)
            is TaskUserSelection.IndividualsSelection -> ToggleOption.Assigned.users(assignedUsers.users.size, isAssignmentEditable)
        }

    /**
     * Task date as formatted date string.
     */
    val formattedDate: String
        get() = DateFormatter.format(date)

    @JvmName("formattedDateText")
    fun getFormattedDate() = formattedDate

    val isActionButtonEnabled: Boolean get() = actionButtonIsEnabled

    companion object Factory {
        val factory: Factory get() = this

        /**
         * Creates the TaskEditViewModel object.
         * @param composeState The TaskComposeState object.
         * @return The class instance.
         */
        fun create(composeState: TaskComposeState): TaskEditViewModel {
            // An empty weeklyRecurrence means ONE_TIME; a single weekly entry is enough to make
            // the task RECURRING.
            val recurrenceType = when (composeState.weeklyRecurrence.isEmpty()) {
                true -> RecurrenceType.ONE_TIME
                false -> RecurrenceType.RECURRING
            }
            // The button is enabled exactly when composeState.isValid() holds. Its title always
            // comes from ResourceStrings, not from the state. isSuggestedTask is true whenever the
            // state carries a suggested task id.
            return TaskEditViewModel(
                composeState.title,
                composeState.description,
                composeState.date,
                composeState.isValid(),
                ResourceStrings.getTasksSaveTaskButton(),
                recurrenceType,
                composeState.hasSuggestedTaskId(),
                composeState.isAssignmentEditable,
                composeState.assignmentType,
                composeState.assignedUsers
            )
        }
    }
}
