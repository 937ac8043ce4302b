package unnamed

/** Told when the insights' explainer is done with. */
interface InsightInfoObserver {
    fun onDone()
}
