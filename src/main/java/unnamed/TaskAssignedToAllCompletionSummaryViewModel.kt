package unnamed

/**
 * Represents a summary text at the end of a list of tasks assigned to all users, and the number of users
 * who marked complete.
 */
data class TaskAssignedToAllCompletionSummaryViewModel(private val numberOfCompletedUsers: Int) : TitledItem2 {
    override val title: String = LocalizedStrings.getTasksAssignToAllCompletedLabel(numberOfCompletedUsers)

    /**
     * Any two summary rows count as the same item; only the completed-user count tells their
     * content apart.
     */
    override fun isItemSameAs(item: Any?) = item is TaskAssignedToAllCompletionSummaryViewModel

    override fun isContentSameAs(item: Any?) = (item as? TaskAssignedToAllCompletionSummaryViewModel) == this

    override val viewType get() = 100037581
}
