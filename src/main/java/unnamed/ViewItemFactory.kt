package unnamed

/** Rows that the team's statistics add themselves. */
object ViewItemFactory {

    /** The row of statistics with nothing to show. */
    @JvmStatic
    fun empty(): ViewItem = RoundedEmptyViewModel(LocalizedStrings.getStatsEmptyTitle(), LocalizedStrings.getStatsEmptyMessage())
}
