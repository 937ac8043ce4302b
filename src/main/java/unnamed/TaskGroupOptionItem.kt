package unnamed

/**
 * The More screen's entry that opens the task groups, with the number of tasks due in its title
 * and its indicator shown while any are due.
 */
class TaskGroupOptionItem(tasksDue: Int) : BaseListItem(
    ListItem.ItemType.TASK_GROUPS,
    IconDrawables.getMoreTaskIcon(),
    showBadge = tasksDue > 0,
    title = LocalizedStrings.getTasksMoreTabItemWithCount(tasksDue),
)
