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
     * Called when the item's privacy control is tapped.
     */
    fun onClickPrivacy(item: Item)
}
