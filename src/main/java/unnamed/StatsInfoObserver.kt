package unnamed

/** Told when an explainer of the team's statistics, the metrics' or the insights', is done with. */
interface StatsInfoObserver : InsightInfoObserver {
    fun onDoneClick()

    override fun onDone() = onDoneClick()
}
