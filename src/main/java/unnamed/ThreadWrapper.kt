package unnamed

/**
 * Reports the given [Thread] as its [thread].
 */
class ThreadWrapper(override val thread: Thread) : BaseThreadItem()
