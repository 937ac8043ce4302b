package unnamed

import android.graphics.drawable.Drawable

/**
 * Exposes methods for item data contained within a menu.
 */
interface ListItemModel {
    /**
     * Title of this item.
     */
    fun getTitle(): String

    /**
     * Icon of this item.
     */
    fun getIcon(): Drawable

    /**
     * Profile of this item.
     */
    fun getProfile(): Profile

    /**
     * Determines whether this item should display and be interactable.
     */
    fun isEnabled(): Boolean

    /**
     * Determines whether this item should be visible to the user.
     */
    fun isVisible(): Boolean

    /**
     * Subtitle of this item.
     */
    fun getSubtitle(): String?

    /**
     * Description of this item.
     */
    fun getDescription(): String?
}
