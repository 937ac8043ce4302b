package unnamed

/** The footer of a checklist section: how many of its tasks are others' (not listed). */
data class ChecklistFooterItem(val count: Int) : ViewItem {
    val text: String get() = LocalizedStrings.getTasksChecklistFooterTitle(count)

    override val viewType: Int get() = 64276983

    companion object {
        fun fromCount(count: Int) = ChecklistFooterItem(count)
    }
}
