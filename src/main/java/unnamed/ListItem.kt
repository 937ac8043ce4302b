package unnamed

/**
 * A row of the option lists (the More screen's entries, nudges, suggestions, pins); [ItemType]
 * names the More screen's entries. An entry has an icon, a name and, when [isEnabled], an
 * indicator beside its icon.
 */
interface ListItem : ViewItem {
    enum class ItemType { CHEERS, MY_TEAM, RATE, SCOREBOARD, SETTINGS, REFER, TASK_GROUPS, ANALYTICS_DASHBOARD }

    /** A More entry's icon (a Drawable); the pin rows that are list items show theirs from an image source. */
    val icon: Any? get() = null
    val name: String? get() = null
    val isEnabled: Boolean get() = false
}
