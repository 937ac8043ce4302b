package unnamed

/** The rounded row that a pin list shows when it has nothing (view type 9000, without a button). */
data class RoundedEmptyViewModel(
    override val title: String,
    override val description: String
) : TaskHeader {
    override val subtitle: String get() = ""
    override val isEnabled: Boolean get() = false
    override val viewType: Int get() = 9000

    companion object {
        val factory get() = this

        /** A task list or checklist with no tasks. */
        fun create() = RoundedEmptyViewModel(LocalizedStrings.getTasksEmptyTitle(), LocalizedStrings.getTasksEmptyMessage())

        /** A task's completion lists with nobody on the complete side, or on the incomplete side. */
        fun noCompletedUsers() = RoundedEmptyViewModel(LocalizedStrings.getTasksCompleteListEmptyTitle(), LocalizedStrings.getTasksCompleteListEmptyMessage())
        fun noIncompleteUsers() = RoundedEmptyViewModel(LocalizedStrings.getTasksIncompleteListEmptyTitle(), LocalizedStrings.getTasksIncompleteListEmptyMessage())

        /** The user's pin history has no pins. */
        val emptyCheers get() = RoundedEmptyViewModel(LocalizedStrings.getPinHistoryEmptyTitle(), LocalizedStrings.getPinEmptyMessage())
        /** The user received no cheers. */
        val receivedCheers get() = RoundedEmptyViewModel(LocalizedStrings.getReceivedCheersEmptyTitle(), LocalizedStrings.getPinEmptyMessage())
        /** The user received no achievements. */
        val receivedAchievements get() = RoundedEmptyViewModel(LocalizedStrings.getReceivedAchievementEmptyTitle(), LocalizedStrings.getPinEmptyMessage())
    }
}

typealias EmptyStateViewModel = RoundedEmptyViewModel
typealias EmptyStateFactory = RoundedEmptyViewModel
