package unnamed

/**
 * A row of the option lists (the More screen's entries, nudges, suggestions, pins); [ItemType]
 * names the More screen's entries.
 */
interface ListItem : ViewItem {
    enum class ItemType { CHEERS, MY_TEAM, RATE, SCOREBOARD, SETTINGS }
}
