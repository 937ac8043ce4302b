package unnamed

import com.elmemex.scoreboard.ScoreboardViewable

/** The [ScoreboardData] that the scoreboard's builder makes. */
data class ScoreboardDataImpl(
    override val items: List<ScoreboardViewable>,
    override val currentIndex: Int?,
    override val rankFormat: String
) : ScoreboardData
