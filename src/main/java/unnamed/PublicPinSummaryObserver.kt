package unnamed

/** Told of the taps on a colleague's pin summary: the summary itself, or its give-cheers button. */
interface PublicPinSummaryObserver {
    fun onContainerClicked()
    fun onGiveCheersClicked()
}

/**
 * The public profile's names for the same taps: [onRetry] for the summary (which opens the
 * colleague's cheers), [onShow] for the give-cheers button.
 */
interface ContainerListener : PublicPinSummaryObserver {
    fun onShow()
    fun onRetry()

    override fun onContainerClicked() = onRetry()
    override fun onGiveCheersClicked() = onShow()
}
