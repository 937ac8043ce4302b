package unnamed

import com.elmemex.scoreboard.ScoreboardViewable

/**
 * A scoreboard ready to show: its rows in ranked order, the row of the current user (if they are
 * on it) and the format of the line that tells them their rank.
 */
interface ScoreboardData {
    val items: List<ScoreboardViewable>
    val currentIndex: Int?
    val rankFormat: String

    /** The line with the current user's rank, or null when they have no row. */
    fun currentRankText(): String? = currentIndex?.let { String.format(rankFormat, items[it].rank) }
}
