package com.elmemex.scoreboard.selection

import unnamed.ScoreboardRow
import unnamed.UserFeatureScoreboard
import unnamed.ViewItem
import unnamed.ScoreboardSelectionItem

/**
 * This class manages the scoreboards offered for selection.
 */
class ScoreboardDataManager(
    private val userFeatureScoreboards: List<UserFeatureScoreboard>,
    private val observer: DataObserver,
) {

    /**
     * Encapsulates changes to displayed data.
     */
    interface DataObserver {

        /**
         * Informs an observer that the rows should be displayed with the given data.
         * @param rows a non-null list with the updated rows.
         */
        fun onRowsChanged(rows: List<ViewItem>)
    }

    /**
     * Finds a particular scoreboard.
     * @param scoreboardSelectionItem the scoreboard to find.
     * @return null if [scoreboardSelectionItem] could not be found.
     */
    fun findScoreboard(scoreboardSelectionItem: ScoreboardSelectionItem): UserFeatureScoreboard? =
        userFeatureScoreboards.find { it.id == scoreboardSelectionItem.id }

    /**
     * Publishes a [List] of scoreboard rows.
     */
    fun publishRows() {
        // Rows are rebuilt from the full scoreboard list on every call; nothing is cached between
        // calls.
        val scoreboardRows = ScoreboardRow.Builder.createRows(userFeatureScoreboards)
        // The observer is notified on every publish, including when the scoreboard list is empty.
        observer.onRowsChanged(scoreboardRows)
    }
}
