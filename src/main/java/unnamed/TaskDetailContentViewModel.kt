/*
 * Holds the display state of one task's detail view, built from a TaskModel by fromTask. Labels,
 * the icon and the button text are worked out from the stored fields on every read, using
 * ResourceStrings, DateFormatter and PhotoVerificationIcons, and are never stored. As a ViewItem,
 * any other instance counts as the same kind of row, and content equality follows data-class
 * equality.
 */
package unnamed

import android.graphics.drawable.Drawable
import java.time.LocalDate

// Groups the content to display in a task detail view.
data class TaskDetailContentViewModel constructor(
    private val assignmentType: AssignmentType,
    val title: String,
    private val dueDate: LocalDate,
    val recurrence: Recurrence,
    val description: String?,
    val showMarkCompleteButton : Boolean,
    val isPhotoVerificationRequired: Boolean,
    val checklistId: Int?,
    val checklistTitle: String?
) : ViewItem {
    companion object {
        fun fromTask(task: TaskModel): TaskDetailContentViewModel {
            // The button flag needs both conditions: the task is not yet complete for this
            // assignment, and it may be marked complete. The photo requirement comes from
            // verificationType alone.
            return TaskDetailContentViewModel(
                assignmentType = task.assignmentType,
                title = task.title,
                description = task.description,
                dueDate = task.dueDate,
                recurrence = Recurrence.create(task.recursOnDays),
                showMarkCompleteButton = !task.isCompleteForAssignment && task.canMarkComplete,
                isPhotoVerificationRequired = task.verificationType == VerificationType.PHOTO_REQUIRED,
                checklistId = task.checklist?.id,
                checklistTitle = task.checklist?.title
            )
        }
    }

    fun checklistName() = checklistTitle

    /** The task's checklist; asked only of a task that has one. */
    fun checklistId(): Int = requireNotNull(checklistId)

    /**
     * Delegates to the property, so each call formats the date again.
     */
    fun dueDateText() = dueDateLabel

    fun recurrenceText() = recurrenceLabel

    fun recurrence() = recurrence

    /**
     * The mark-complete icon follows the photo requirement, not the button flag.
     */
    fun markCompleteIconShown() = isPhotoVerificationRequired

    fun markCompleteEnabled() = showMarkCompleteButton

    fun showsCompleteButton() = showMarkCompleteButton

    fun isPhotoRequired() = isPhotoVerificationRequired

    val verificationIcon: Drawable?
        get() {
            return if (isPhotoVerificationRequired) {
                PhotoVerificationIcons.getCameraIcon()
            } else {
                null
            }
        }

    val markCompleteButtonText: String
        get() {
            return if (isPhotoVerificationRequired) {
                ResourceStrings.getTasksTakePhotoAndMarkAsCompleteButton()
            } else {
                ResourceStrings.getTasksMarkAsCompleteButton()
            }
        }

    // Formatted due date label to display to the user.
    val dueDateLabel: String
        get() {
            val shortDueDate = DateFormatter.formatDate(dueDate)
            return ResourceStrings.getTasksDueDateLabel(shortDueDate)
        }

    // Formatted recurrence label to display to the user.
    val recurrenceLabel: String?
        get() {
            // Order matters: a recurrence with no enabled days gives null before isValid is
            // checked. A valid recurrence reads as daily. Any other lists its enabled weekdays;
            // for example, Monday and Thursday fill the detail label with those two localized
            // names.
            return when {
                recurrence.hasNoEnabledDays -> null

                // Daily repeats
                recurrence.isValid -> ResourceStrings.getTasksRepeatsDailyLabel()

                // Weekly repeats
                else -> {
                    val weekdays = weekdayNames(recurrence)
                    val repeatLabel = ResourceStrings.getTasksRepeatsDetailLabel(weekdays)
                    repeatLabel
                }
            }
        }

    /**
     * Day names are localized by DateFormatter and joined in the order enabledDays returns them.
     */
    fun weekdayNames(recurrence: Recurrence): String {
        val weekdayNames = recurrence.enabledDays
            .map { DateFormatter.formatDayOfWeek(it.dayOfWeek) }

        return joinWithLocale(weekdayNames)
    }

    override val viewType = 1

    override fun isOfType(other: Any?): Boolean {
        return other is TaskDetailContentViewModel
    }

    /**
     * Uses data-class equality over all constructor properties, so a change in any field counts as
     * new content.
     */
    override fun isEqualTo(other: Any?): Boolean {
        return if (other !is TaskDetailContentViewModel) {
            false
        } else {
            other == this
        }
    }
}
