package unnamed

/** Told when the button of an insight (message the group) is tapped. */
interface InsightObserver {
    fun onButtonClick()
}
