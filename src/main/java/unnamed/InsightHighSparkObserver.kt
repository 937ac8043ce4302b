package unnamed

/** Told when the top spark of an insight is to be opened. */
interface InsightHighSparkObserver {
    fun onSparkButtonClick()
}
