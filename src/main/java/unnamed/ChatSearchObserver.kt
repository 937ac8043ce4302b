package unnamed

/**
 * Listener for search input events.
 */
interface ChatSearchObserver {

    /**
     * Handles on search query changed.
     *
     * @param query Query that was entered.
     */
    fun onSearchQueryChanged(query: String?)

    /**
     * Handles on search cleared
     */
    fun onSearchCleared()

}
