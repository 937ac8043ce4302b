package unnamed

/**
 * Observes item add and removal events.
 * Also link taps in a row's text; a listener overrides the events that its rows report.
 */
interface ItemListener {
    /**
     * Called when an item has been added.
     */
    fun onAdded(item: Item) {}


    /**
     * Called when the item's privacy control is tapped.
     */
    fun onClickPrivacy(item: Item) {}

    /**
     * Called when a link in the text of [viewable] is tapped.
     */
    fun onLinkClick(viewable: Viewable, url: String) {}
}
