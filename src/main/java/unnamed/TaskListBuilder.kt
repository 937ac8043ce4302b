package unnamed

import java.time.LocalDate

/**
 * Builds the list of items for showing past and upcoming tasks.
 */
object TaskListBuilder {
    val instance get() = this

    /**
     * Builds the list of items for showing the default task list, grouping past and
     * upcoming tasks.
     *
     * @param [viewModels] view models for tasks.
     */
    fun buildPastAndUpcomingItems(
        viewModels: List<TaskListItemViewModel>,
        currentDate: LocalDate = LocalDate.now()
    ): List<ViewItem> {
        // Tasks due before currentDate go under one past header, oldest first, with no date
        // headers. Today counts as upcoming. Each upcoming date gets its own header. Tasks keep
        // their input order within a date. For example, with today the 10th and tasks due the 8th,
        // 10th and 12th, the result is [past, t8, date10, t10, date12, t12].
        val items = mutableListOf<ViewItem>()

        // Group the tasks by their due date.
        val tasksByDate = mutableMapOf<LocalDate, MutableList<TaskListItemViewModel>>()
        viewModels.forEach { task ->
            val dueDate = task.dueDate
            tasksByDate.getOrPut(dueDate) { mutableListOf() }.add(task)
        }

        // Handle the past tasks.
        val pastTasksByDate = tasksByDate.filter { it.key < currentDate }
        // The past header appears only when at least one past task exists.
        if (pastTasksByDate.isNotEmpty()) {
            items += SectionHeaders.past
            pastTasksByDate.keys.sorted().forEach { date ->
                items += tasksByDate[date] ?: emptyList()
            }
        }

        // Handle the upcoming tasks.
        val upcomingTasksByDate = tasksByDate.filter { it.key >= currentDate }
        upcomingTasksByDate.keys.sorted().forEach { date ->
            items += TaskDueDateText.create(date, currentDate)
            items += tasksByDate[date] ?: emptyList()
        }

        return items
    }

    /**
     * Builds the list of items for showing tasks grouped by due date, each group
     * preceded by its due date.
     */
    fun buildUpcomingItems(
        viewModels: List<TaskListItemViewModel>,
        currentDate: LocalDate = LocalDate.now()
    ): List<ViewItem> {
        val items = mutableListOf<ViewItem>()
        val tasksByDate = mutableMapOf<LocalDate, MutableList<TaskListItemViewModel>>()

        viewModels.forEach { task ->
            val dueDate = task.dueDate
            tasksByDate.getOrPut(dueDate) { mutableListOf() }.add(task)
        }

        // Unlike the default list, past dates also get their own date headers here.
        tasksByDate.keys.sorted().forEach { date ->
            items += TaskDueDateText.create(date, currentDate)
            items += tasksByDate[date] ?: emptyList()
        }

        return items
    }

    /**
     * Build the [ViewItem] list for the given [TaskListType][taskListType] and tasks.
     */
    fun buildItemsForListType(
        viewModels: List<TaskListItemViewModel>,
        taskListType: TaskListType
    ): List<ViewItem> {
        return when (taskListType) {
            // Past completions go through buildUpcomingItems, so no past section is built. Both
            // branches use today's date.
            TaskListType.SHOW_PAST_COMPLETIONS -> buildUpcomingItems(viewModels = viewModels)
            TaskListType.SHOW_DEFAULT -> buildPastAndUpcomingItems(viewModels = viewModels)
        }
    }
}
