package com.elmemex.taskmanagement.create

import com.elmemex.taskmanagement.ToggleOption
import com.elmemex.taskmanagement.users.TaskUserSelection
import java.time.LocalDate
import unnamed.DateFormats
import unnamed.LocalizedStrings
import unnamed.RepeatDay
import unnamed.TaskComposeState
import unnamed.TaskScope
import unnamed.VerificationType

/**
 * Immutable snapshot of a TaskComposeState, built through fromComposeState; the derived texts
 * below are recomputed on each read from the stored fields.
 */
data class TaskCreateViewModel(

    // Basic attributes
    val title: String?,
    val description: String?,
    val date: LocalDate,
    val repeatDaySelection: List<RepeatDay>,
    val recurrenceDate: LocalDate?,

    // Presentation-related attributes
    val actionButtonIsEnabled: Boolean,
    val actionButtonTitle: String,
    val isSuggestedTask: Boolean,

    // Assignment-related attributes
    val isAssignmentEditable: Boolean,
    val assignedUsers: TaskUserSelection,

    // Verification-related settings
    val isPhotoVerificationEnabled: Boolean,

    // Verification-related attributes
    val isVerificationTypeEditable: Boolean,
    val verificationType: VerificationType?,

    // Completion-related attributes
    val completionRequirement: TaskScope,
    val isCompletionRequirementEditable: Boolean,

    ) {


    // Public - computed properties
    val assignmentMode: ToggleOption
        get() {
            // This `when` has no else branch, so it only compiles while it covers every
            // TaskUserSelection case; a new case must be handled here.
            return when (assignedUsers) {
                // An empty selection means that the Group Chat option is selected
                is TaskUserSelection.EmptySelection -> {
                    // The group chat option is returned as is; isAssignmentEditable has no effect
                    // for this selection.
                    ToggleOption.CustomGroupChatOption
                }

                // If no one is assigned, the selection mode is unassigned
                is TaskUserSelection.UnassignedSelection -> {
                    ToggleOption.forUnassigned(isEditable = isAssignmentEditable)
                }

                // If some users are assigned, the selection mode is custom and shows the number of users
                is TaskUserSelection.IndividualsSelection -> {
                    // The count comes from the selection itself, e.g. three chosen users give
                    // forIndividuals(quantity = 3, ...).
                    ToggleOption.forIndividuals(quantity = assignedUsers.users.size, isEditable = isAssignmentEditable)
                }
            }
        }

    val dateText get() = DateFormats.formatDate(date)

    val isActionButtonEnabled get() = actionButtonIsEnabled

    /**
     * Null when there is no recurrence date; otherwise the full-format date is wrapped in the
     * first-occurrence label.
     */
    val recurrenceDateText: String?
        get() = recurrenceDate?.let { date ->
            LocalizedStrings.getTasksFirstOccurrenceLabel(DateFormats.formatFullDate(date))
        }

    /**
     * Whether this is NOT a suggested task.
     */
    val isNotSuggestedTask get() = isSuggestedTask.not()

    /**
     * Same as [isNotSuggestedTask].
     */
    val isSuggestedTaskHidden get() = isSuggestedTask.not()


    /**
     * Values are copied once. The button's enabled flag reflects isValid() only at build time, so
     * a new model is needed whenever the compose state changes.
     */
    companion object {

        fun fromState(composeState: TaskComposeState) = fromComposeState(composeState)

        /**
         * Creates a view model from the compose state.
         */
        fun fromComposeState(composeState: TaskComposeState) = TaskCreateViewModel(

            // Basic attributes
            title = composeState.title,
            description = composeState.description,
            date = composeState.date,
            repeatDaySelection = composeState.weeklyRecurrence.toRepeatDayList(), // Converts the repeat days to a list
            recurrenceDate = composeState.nextDate,

            // Presentation-related attributes
            actionButtonIsEnabled = composeState.isValid(),
            actionButtonTitle = LocalizedStrings.getTasksCreateTaskButton(),
            isSuggestedTask = composeState.hasSuggestedTaskId(),

            // Assignment-related attributes
            isAssignmentEditable = composeState.isAssignmentEditable,
            assignedUsers = composeState.assignedUsers,

            // Verification-related settings
            isPhotoVerificationEnabled = composeState.isPhotoVerificationEnabled,

            // Verification-related attributes
            isVerificationTypeEditable = composeState.isVerificationTypeEditable,
            verificationType = composeState.verificationType,

            // Completion-related attributes
            completionRequirement = composeState.completionRequirement,
            isCompletionRequirementEditable = composeState.isCompletionRequirementEditable
        )
    }
}
