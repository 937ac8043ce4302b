/*
 * Builds suggested-task list rows from response objects and shows how often each task repeats. The
 * companion maps a single response, or each entry of a list response, to a row, wrapping the raw
 * recurring days in a WeeklyRecurrence. recurringLabel picks a one-time, daily or per-day text
 * from that recurrence, the last joined from formatted day names. Rows match by id for identity
 * and by all six fields for content.
 */
package unnamed

/**
 * View model for a suggested task item
 */
class TaskSuggestionItem(
    val id: Int,
    val title: String,
    val description: String?,
    val recurringDays: WeeklyRecurrence,
    val assignmentType: AssignmentType?,
    val verificationType: VerificationType?
) : ListItem {

    companion object {
        /**
         * Creates a [TaskSuggestionItem] from a [TaskSuggestedItemResponse]
         */
        fun fromResponse(taskResponse: TaskSuggestedItemResponse): TaskSuggestionItem {
            return TaskSuggestionItem(
                id = taskResponse.id,
                title = taskResponse.title,
                description = taskResponse.description,
                recurringDays = WeeklyRecurrence.create(taskResponse.recurringDays),
                assignmentType = taskResponse.assignmentType,
                verificationType = taskResponse.verificationType
            )
        }

        /**
         * Creates a list of [TaskSuggestionItem] from a [SuggestedTaskListResponse]
         */
        fun fromResponse(taskListResponse: SuggestedTaskListResponse) = fromListResponse(taskListResponse)

        /**
         * Keeps the order of the items, and an empty items list gives an empty result.
         */
        fun fromListResponse(taskListResponse: SuggestedTaskListResponse): List<TaskSuggestionItem> {
            return taskListResponse.items.map { taskJson ->
                fromResponse(taskJson)
            }
        }
    }

    /**
     *  Recurring label depending on the weekly recurrence
     */
    val recurringLabel: String
        get() {
            return when {
                // Order matters: the no-days check runs before isValid, so a recurrence with no
                // days enabled is labelled one-time whatever isValid returns.
                recurringDays.hasNoEnabledDays() -> {
                    LocalizedStrings.getTasksOneTimeLabel()
                }

                recurringDays.isValid() -> {
                    LocalizedStrings.getTasksRepeatsDailyLabel()
                }

                else -> {
                    buildRepeatsLabel(recurringDays)
                }
            }

        }

    fun buildRepeatsLabel(recurringDays: WeeklyRecurrence): String {
        // Days keep the order getEnabledDays returns; each is formatted through DateFormats before
        // being joined into the one string that fills the detail label.
        val enabledDaysStrings = recurringDays.getEnabledDays().map { taskDay ->
            DateFormats.formatDayOfWeek(taskDay.dayOfWeek)
        }
        val days = enabledDaysStrings.joinWithLocale()
        return LocalizedStrings.getTasksRepeatsDetailLabel(days)
    }

    /**
     * List item members
     */
    override fun isSameItem(other: Any): Boolean {
        // Identity is the id alone, so an edited title or schedule on the same id counts as the
        // same row with changed content.
        return other is TaskSuggestionItem && other.id == id
    }

    override val viewType: Int
        get() = 12

    override fun isSameContent(other: Any): Boolean {
        return other is TaskSuggestionItem && other == this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskSuggestionItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (recurringDays != other.recurringDays) return false
        if (assignmentType != other.assignmentType) return false
        if (verificationType != other.verificationType) return false

        return true
    }

    /**
     * Folds each field in by multiplying by 31, with 0 for a null field, so objects equal under
     * equals hash alike; for example, id 2 and a title hash of 5 give 31 * 2 + 5 = 67 before the
     * next field.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + recurringDays.hashCode()
        result = 31 * result + (assignmentType?.hashCode() ?: 0)
        result = 31 * result + (verificationType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TaskSuggestedItemViewModel(id=$id, title=$title, description=$description, recurringDays=$recurringDays" +
                ", assignmentType=$assignmentType, verificationType=$verificationType)"
    }


}
