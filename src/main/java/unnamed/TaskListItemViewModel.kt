package unnamed

import com.elmemex.taskmanagement.users.TaskUserSelection
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Data class representing a single task in the task list.
 *
 * @property id Int ID for task.
 * @property title String title for task.
 * @property dueDate LocalDate date that task is due.
 * @property recurringDays WeeklyRecurrence recurring days of the week for task.
 * @property completedByName String? name of user that completed task. Null if task not
 * completed.
 * @property completedByDate LocalDateTime? date/time that task was completed, or null
 * if task not completed.
 * @property canMarkComplete Boolean if task can be completed by current user.
 * @property canMarkIncomplete Boolean if task can be marked incomplete by current user.
 * @property assignmentType AssignmentType type describing if task is unassigned, assigned to all
 * users, assigned to specific users, or unknown.
 * @property verificationType VerificationType type describing if task requires photo verification.
 * @property completionCount Int current number of users that have completed task.
 * @property completedByUserId Int? ID of user that has completed task.
 * @property assignedToCurrentUser Boolean that indicates if task is assigned to current user.
 * @property assignedUsers TaskUserSelection user selection
 * @property assignedUsersCount Int number of users assigned to this task
 * @property isCompleteForCurrentUser Boolean that indicates if the task is complete for its
 * assignment.
 * @property isCompletedByAnotherUser Boolean that indicates if the task has been completed by
 * another user. This will be false if the task is not yet completed OR if the task is
 * completed by the current user
 * @property checklistTitle String? title of the task's checklist, or null if there is none.
 */
data class TaskListItemViewModel(

  val id: Int,
  val title: String,
  val dueDate: LocalDate,
  val recurringDays: WeeklyRecurrence,
  val completedByName: String?,
  val completedByDate: LocalDateTime?,
  val canMarkComplete: Boolean,
  val canMarkIncomplete: Boolean,
  val assignmentType: AssignmentType,
  val verificationType: VerificationType,
  val completionCount: Int,
  val completedByUserId: Int?,
  val assignedToCurrentUser: Boolean,
  val assignedUsers: TaskUserSelection,
  val assignedUsersCount: Int,
  val isCompleteForCurrentUser: Boolean,
  val isCompletedByAnotherUser: Boolean,
  val checklistTitle: String?

) : ViewItem {

  companion object {
    val factory get() = this

    fun from(task: Task2) = fromTask(task)

    /**
     * Factory method for creating instance from a Task model entity.
     *
     * @param task Task model entity.
     * @return TaskListItemViewModel.
     */
    fun fromTask(
      task: Task2
    ): TaskListItemViewModel {
      val completedByName = task.completedBy?.fullName
      // UNASSIGNED and ALL tasks always count as assigned to the current user, individual
      // assignments depend on the task's own check, and UNKNOWN never does.
      val assignedToCurrentUser = when (task.assignmentType) {
        AssignmentType.UNASSIGNED,
        AssignmentType.ALL -> true
        AssignmentType.INDIVIDUALS,
        AssignmentType.UNASSIGNED_INDIVIDUALS -> task.isAssignedToCurrentUser()
        AssignmentType.UNKNOWN -> false
      }

      val completedByUserId = task.completedBy?.id
      // A task counts as completed by another user only when it has a completer ID, is complete
      // for its assignment, and the current user cannot mark it incomplete.
      val isCompletedByAnotherUser = completedByUserId != null &&
        task.isCompleteForAssignment() &&
        !task.canMarkIncomplete

      // Built from the task alone, with no other state.
      return TaskListItemViewModel(
        id = task.id,
        title = task.title,
        dueDate = task.dueDate,
        recurringDays = WeeklyRecurrence.create(task.recursOnDays),
        completedByName = completedByName,
        completedByDate = task.completedAt,
        canMarkComplete = task.canMarkComplete,
        canMarkIncomplete = task.canMarkIncomplete,
        assignmentType = task.assignmentType,
        verificationType = task.verificationType,
        completionCount = task.completionCount,
        completedByUserId = completedByUserId,
        assignedToCurrentUser = assignedToCurrentUser,
        assignedUsers = TaskUserSelection.FACTORY.fromTask(task),
        assignedUsersCount = task.assignedUsersCount,
        isCompleteForCurrentUser = task.isCompleteForAssignment(),
        isCompletedByAnotherUser = isCompletedByAnotherUser,
        checklistTitle = task.checklist?.title
      )
    }

    /**
     * Factory method for creating instances from the TaskListResponse model.
     *
     * @param taskListResponse Response from the task list API.
     * @return list of TaskListItemViewModel instances.
     */
    fun fromTaskListResponse(taskListResponse: TaskListResponse): List<TaskListItemViewModel> {
      // One view model per task, in the order the response lists them.
      return taskListResponse.tasks.map { fromTask(it) }
    }
  }

  @JvmName("completeForCurrentUser")
  fun isCompleteForCurrentUser() = isCompleteForCurrentUser

  @JvmName("completedByAnotherUser")
  fun isCompletedByAnotherUser() = isCompletedByAnotherUser

  fun canMarkComplete() = canMarkComplete

  fun canMarkIncomplete() = canMarkIncomplete

  fun isAssignedToCurrentUser() = assignedToCurrentUser

  fun requiresPhoto() = requiresPhoto

  fun recurrenceLabel() = recurrenceLabel

  fun assignmentLabel() = assignmentLabel

  /**
   * Fixed view type shared by every task row.
   */
  override val viewType: Int
    get() = 200

  // Assigned user's name and completion date label
  val completedByLabel: String?
    get() {

      // First individually assigned user
      val name = when (val users = assignedUsers) {
        is TaskUserSelection.IndividualsSelection -> users.users.firstOrNull()?.fullName
        else -> null
      }

      // Completed-on Date
      val date = completedByDate ?: return name

      // The name, an em dash, then the formatted completion time. With no completion time only the
      // name is returned.
      return "$name \u2014 ${DateFormats.formatDateTime(date)}"
    }

  // Completion count label
  val completionCountLabel: String
    get() = LocalizedStrings.getTasksAssignToAllCompletedLabel(completionCount)

  val assignmentLabel: String?
    get() {
      // This `when` covers every AssignmentType, so a new constant must get a label branch here.
      return when (assignmentType) {
        AssignmentType.ALL -> completionCountLabel
        AssignmentType.INDIVIDUALS -> individualsLabel
        AssignmentType.UNASSIGNED -> unassignedLabel
        AssignmentType.UNASSIGNED_INDIVIDUALS -> unassignedIndividualsLabel
        AssignmentType.UNKNOWN -> null
      }
    }

  val unassignedLabel: String?
    get() {
      // Only a task complete for its assignment gets a label. Otherwise this returns null.
      if (!isCompleteForCurrentUser) {
        return null
      }

      // If completed, show name that completed it and date
      val date = DateFormats.formatDateTime(completedByDate)
      return "$completedByName \u2014 $date"
    }

  val unassignedIndividualsLabel: String?
    get() {
      // A single assignee shows the completer label. Larger groups fall back to the unassigned
      // name-and-date label.
      if (assignedUsersCount == 1) {
        return completedByLabel
      }

      return unassignedLabel
    }

  val individualsLabel: String?
    get() {
      if (assignedUsersCount == 1) {
        return completedByLabel
      }

      // Summary of completions out of assignees, for example 2 of 5 when completionCount is 2 and
      // assignedUsersCount is 5.
      return LocalizedStrings.getTasksIndividualsCompletionSummary(
        completionCount,
        assignedUsersCount
      )
    }

  val requiresPhoto: Boolean
    get() = verificationType == VerificationType.PHOTO_REQUIRED

  val recurrenceLabel: String?
    get() {
      return when {
        // The order matters. A recurrence with no enabled days yields null before isValid is
        // consulted, and any other invalid set is listed by day name.
        recurringDays.hasNoEnabledDays() -> null
        recurringDays.isValid() -> LocalizedStrings.getTasksRepeatsDailyLabel()
        else -> formatDays(recurringDays)
      }
    }

  private fun formatDays(recurringDays: WeeklyRecurrence): String {
    // Day names follow the order of enabledDays and are then joined in a locale-aware way.
    val days = recurringDays.enabledDays.map { DateFormats.formatDayOfWeek(it.dayOfWeek) }
    return days.joinWithLocale()
  }

  /**
   * Rows are matched by task ID only.
   */
  override fun isSameItem(other: Any?): Boolean {
    return other is TaskListItemViewModel && other.id == id
  }

  override fun isSameContent(other: Any?): Boolean {
    // Data-class equality compares every constructor property, so any changed field counts as
    // changed content.
    return other is TaskListItemViewModel && other == this
  }
}
