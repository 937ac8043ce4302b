package unnamed

import android.graphics.drawable.Drawable

/**
 * Exposes methods for item data contained within a menu.
 */
interface ListItemModel {
    /**
     * Title of this item.
     */
    val title: String

    /**
     * Icon of this item.
     */
    val icon: Drawable

    /**
     * Profile of this item.
     */
    val profile: Profile

    /**
     * Determines whether this item should display and be interactable.
     */
    val isEnabled: Boolean

    /**
     * Determines whether this item should be visible to the user.
     */
    val isVisible: Boolean

    /**
     * Subtitle of this item.
     */
    val subtitle: String?

    /**
     * Description of this item.
     */
    val description: String?
}
