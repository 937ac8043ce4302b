package unnamed

/**
 * A common interface for handling events.
 */
interface EventHandler {
    /**
     * Receives one BuzzMediaItem per call.
     */
    fun handleEvent(event: BuzzMediaItem)
}
