package unnamed

/**
 * A cheer of the signed-in user's own pin history: private or public, marked while it is new, with
 * its options (privacy, report) always offered. The privacy and report actions of the bottom sheet
 * carry it in their parcel.
 */
interface Item : CheersListItem, Cheer {
    val showUnreadIndicator: Boolean

    override val showOptionsMenuButton: Boolean get() = true
}
