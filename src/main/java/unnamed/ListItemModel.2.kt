package unnamed

import android.os.Parcelable

/**
 * Base interface for an item that is to be displayed within a list of items with a thumbnail and subtitle
 */
interface ListItemModel :
    Identifiable,
    ViewItem,
    Parcelable {
    override val id: Long
    val title: String
    val timestamp: Long
    val subtitle: String
    /**
     * Null when the item has no thumbnail.
     */
    val thumbnailUrl: String?
}
