package unnamed

/**
 * A list row for one task group, built from a TaskGroup or from each group in a response. It
 * exposes a localized due label and a flag for whether any tasks are due. When lists are compared,
 * rows with the same groupId count as the same item, and full data-class equality decides whether
 * the content is the same.
 */
data class TaskGroupItemViewModel(
    val groupId: Int,
    val groupName: String,
    val numberOfTasksDue: Int
) : ViewItem {

    val tasksDueLabel: String
        get() = LocalizedStrings.getTaskGroupsTaskDueLabel(numberOfTasksDue)

    /**
     * Both zero and negative counts read as nothing due.
     */
    val hasTasksDue: Boolean
        get() = numberOfTasksDue > 0

    fun hasTasksDue() = hasTasksDue

    /**
     * The JvmName keeps this function from clashing with the property's own JVM getter,
     * getTasksDueLabel, so Java sees it as tasksDueLabelText.
     */
    @JvmName("tasksDueLabelText")
    fun getTasksDueLabel() = tasksDueLabel

    override fun isSameItem(item: Any?): Boolean {
        return item is TaskGroupItemViewModel && (groupId == item.groupId)
    }

    override fun isSameContent(item: Any?): Boolean {
        return item is TaskGroupItemViewModel && this == item
    }

    override val viewType get(): Int {
        return 40
    }

    companion object {

        fun fromTaskGroup(taskGroup: TaskGroup): TaskGroupItemViewModel {
            return TaskGroupItemViewModel(taskGroup.groupId, taskGroup.name, taskGroup.tasksDue)
        }

        fun fromResponse(taskGroupsResponse: TaskGroupsResponse): List<TaskGroupItemViewModel> {
            return taskGroupsResponse.taskGroups.map { taskGroup -> fromTaskGroup(taskGroup) }
        }

        fun createList(response: GroupsResponse) = fromResponse(response)
    }

}
