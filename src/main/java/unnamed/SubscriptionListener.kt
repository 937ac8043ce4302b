/*
 * Contract for adding a CheersListItem as a listener and removing it.
 */
package unnamed

interface SubscriptionListener {
    fun addListener(item: CheersListItem)
    fun removeListener(item: CheersListItem)
}
