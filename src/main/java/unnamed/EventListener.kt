package unnamed

/** An event listener. */
interface EventListener {

    /** Called when an event occurs. */
    fun onEvent(event: IconItem)
}
