package com.elmemex.taskmanagement.users

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import unnamed.AssignmentType
import unnamed.Task2
import unnamed.TaskSuggestionItem
import unnamed.TaskUser
import unnamed.TaskUserSelectionItem

/**
 * Wrapper class to denote the state of task user selection
 */
@Parcelize
sealed class TaskUserSelection : Parcelable {

    abstract val users: Set<TaskUserSelectionItem>

    /**
     * @return a flag indicating whether the selection includes the given user
     */
    fun containsUser(user: TaskUserSelectionItem) =
        users.contains(user)

    /**
     * @return a new selection with the given user added, or removed if it was already selected
     */
    fun toggleUser(user: TaskUserSelectionItem): TaskUserSelection {

        // Toggling on EmptySelection or UnassignedSelection starts from their empty set, so the
        // result holds only the toggled user.
        val updated = if (users.contains(user)) {
            users - user
        } else {
            users + user
        }

        // Removing the last user returns EmptySelection, so toggling never builds an empty
        // IndividualsSelection.
        return if (updated.isEmpty()) {
            EmptySelection
        } else {
            IndividualsSelection(updated)
        }
    }

    /**
     * @return a list of user IDs for the given user selection
     */
    val userIds: List<Int> get() =
        users.map { it.userId }

    /**
     * Factory to generate task user selection objects
     */
    companion object TaskUserSelectionFactory {
        val FACTORY get() = this


        /**
         * @return a new immutable wrapper for the assigned and candidate users of the given task
         */
        fun fromTask(task: Task2): TaskUserSelection =
            fromUserType(assignmentType = task.assignmentType, users = task.assignedUsers)

        fun fromSuggestion(viewModel: TaskSuggestionItem) = fromViewModel(viewModel)

        /**
         * @return a new immutable wrapper for the assigned and candidate users of the given task suggestion
         */
        fun fromViewModel(viewModel: TaskSuggestionItem): TaskUserSelection =
            fromUserType(assignmentType = viewModel.assignmentType, users = listOf())

        /**
         * @return a task user selection for the given assignment type and user list
         */
        fun fromUserType(assignmentType: AssignmentType?, users: List<TaskUser>): TaskUserSelection =
            when (assignmentType) {
                null -> {
                    EmptySelection
                }
                // The passed users are ignored for these types.
                AssignmentType.UNASSIGNED,
                AssignmentType.ALL -> {
                    UnassignedSelection
                }
                AssignmentType.INDIVIDUALS,
                AssignmentType.UNASSIGNED_INDIVIDUALS -> {
                    // This follows the same non-empty rule as toggleUser: an empty list gives
                    // EmptySelection, not an empty IndividualsSelection.
                    if (users.isEmpty()) {
                        EmptySelection
                    } else {
                        // toSet collapses equal items, so a duplicate user is kept once.
                        IndividualsSelection(users = users.map { TaskUserSelectionItem.fromTaskUser(it) }.toSet())
                    }
                }
                AssignmentType.UNKNOWN -> {
                    EmptySelection
                }
            }
    }

    /**
     * Class to represent a default state where the number of users for a task is unknown
     */
    @Parcelize
    object EmptySelection : TaskUserSelection() {

        /**
         * The set is a fixed constant of the object, so it is not written to the parcel.
         */
        @IgnoredOnParcel
        override val users: Set<TaskUserSelectionItem> = emptySet()
    }

    /**
     * Sub class to represent an "All Users" state where no individual users are applicable or assigned
     */
    @Parcelize
    object UnassignedSelection : TaskUserSelection() {

        /**
         * As in EmptySelection, the constant empty set is not written to the parcel.
         */
        @IgnoredOnParcel
        override val users: Set<TaskUserSelectionItem> = emptySet()
    }

    /**
     * Sub class to represent an "Individual Users" state where a non-empty list of users are selected
     */
    @Parcelize
    data class IndividualsSelection (override val users: Set<TaskUserSelectionItem>): TaskUserSelection()
}
