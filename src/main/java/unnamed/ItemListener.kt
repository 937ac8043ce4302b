package unnamed

/**
 * Observes item add and removal events.
 */
interface ItemListener {
    /**
     * Called when an item has been added.
     */
    fun onAdded(item: Item)


    /**
     * Called when an item has been removed.
     */
    fun onClickPrivacy(item: Item)
}
