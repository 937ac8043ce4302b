package unnamed

/** What the current focus insight shows: its title and message, and the button to message the group. */
data class InsightFocusModel(val title: String, val message: String, val isButtonVisible: Boolean) {
    companion object {
        fun create(group: InsightGroup, canMessageGroup: Boolean) = InsightFocusModel(group.title, group.message, canMessageGroup)
    }
}
