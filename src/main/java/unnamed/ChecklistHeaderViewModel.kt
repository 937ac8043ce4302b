package unnamed

/** The header of the task list's checklist strip: its title and text, and how many checklists the group has. */
data class ChecklistHeaderViewModel(val totalCount: Int) {
    val title: String get() = LocalizedStrings.getTasksChecklistHeaderTitle()
    val description: String get() = LocalizedStrings.getTasksChecklistHeaderDescription()

    /** The number of checklists (the strip shows when there are some). */
    val completedCount: Int get() = totalCount

    fun count() = totalCount
}

typealias ChecklistPage = ChecklistHeaderViewModel
