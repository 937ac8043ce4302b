package unnamed

/**
 * The toggle row for the confirmation asked before a task is marked incomplete. Like the spark
 * translation toggle, every instance is the same row; [isEnabled] tells their contents apart.
 */
data class SettingsSecondToggleItem(override val isEnabled: Boolean) : TitledOption {

    override val subtitle = "TASK_CONFIRMATION"

    override val title: String
        get() = LocalizedStrings.getSettingsTasksIncompletePromptMessage()

    override fun isSameItem(o: Any): Boolean = o is SettingsSecondToggleItem

    override fun isSameContent(o: Any): Boolean = this == o

    override val viewType: Int
        get() = 2
}

/** The presenter's name for the task confirmation toggle row. */
typealias SecondToggleSettingItemViewModel = SettingsSecondToggleItem
