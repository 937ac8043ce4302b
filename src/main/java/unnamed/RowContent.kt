package unnamed

import android.graphics.drawable.Drawable

/**
 * Reusable interface for rows which display a title, icon, count and selection state.
 */
interface RowContent {

    /**
     * All members are read-only, and icon may be null.
     */
    val title2: String
    val icon: Drawable?
    val count2: Int
    val isSelected: Boolean
    val isEnabled: Boolean
    val dividerHeight: Int
}
