package unnamed

/**
 * Represents a subscriber which contains a method for starting and a listener for state.
 */
interface EventSubscriber {

    /**
     * Starts the subscriber.
     */
    fun start()

    /**
     * Gets the state.
     */
    fun getState(): PermissionStatus

    /**
     * Sets the listener for subscriber state changes.
     */
    fun setListener(listener: StateListener)
}
