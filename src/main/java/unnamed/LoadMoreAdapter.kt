package unnamed

/** The vetting review's name for the [LoadMoreDelegate]. */
class LoadMoreAdapter(viewType: Int, listener: Listener) : LoadMoreDelegate(viewType, listener)
