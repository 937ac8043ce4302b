package unnamed

/** A row of the scoreboard picker: a scoreboard's id, title and description. */
data class ScoreboardSelectionItem(val id: String, val title: String?, val description: String?) : ViewItem {

    override val viewType: Int get() = 10

    override fun isSameItem(other: Any?): Boolean = other is ScoreboardSelectionItem && other.id == id
}

/** The picker's other names for it. */
typealias ScoreboardUiModel = ScoreboardSelectionItem
typealias ScoreboardSelectionViewable = ScoreboardSelectionItem
typealias ScoreboardSelectionRowItem = ScoreboardSelectionItem
typealias ScoreboardSelectionItemViewable = ScoreboardSelectionItem
