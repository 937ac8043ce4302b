package unnamed

/** A toast waiting for the one on screen to end, with the counts to show after it. */
class ToastQueueItem<T, C>(@JvmField val first: T, @JvmField val second: C)
