package unnamed

/** The rows of the scoreboard picker. */
object ScoreboardRow {
    object Builder {
        /** A row for each scoreboard, in the order given. */
        fun createRows(scoreboards: List<UserFeatureScoreboard>): List<ViewItem> =
            scoreboards.map { ScoreboardSelectionItem(it.id, it.title, it.description) }
    }
}
