/*
 * Holds one scoreboard row for display; its rank text can be rewritten by ranking unless a tied
 * placeholder blocks it.
 */
package com.elmemex.scoreboard

import unnamed.ImageSource2 as ImageSource

data class ScoreboardItemViewModel @JvmOverloads constructor(
    override val itemType: ScoreboardViewable.ItemType,
    override val userId: Long,
    override val score: String,
    override val name: String,
    override var rank: String = "",
    override val profileImage: ImageSource,
) : ScoreboardViewable {

    /**
     * Rank 3 gives "T3" when tied, else "3".
     */
    fun buildRank(rank: Int, didTie: Boolean): String = if (didTie) { "T$rank" } else { "$rank" }

    /** Set when the row's rank is not known: ranking the board keeps its placeholder. */
    private var hasRankPlaceholder = false

    fun updateRank(rank: Int, didTie: Boolean) {
        if (!hasRankPlaceholder) this.rank = buildRank(rank, didTie)
    }

    /**
     * A tie sets "--" and makes updateRank skip; no tie clears rank to "" and lets updateRank
     * write again.
     */
    fun setRankPlaceholder(didTie: Boolean) {
        rank = if (didTie) { "--" } else { "" }
        hasRankPlaceholder = didTie
    }
}
