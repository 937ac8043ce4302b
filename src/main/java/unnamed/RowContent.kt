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

    /** The names a nudge card's header (NudgeCardHeaderView) reads them by; its points pill in the accent colour. */
    val headerTitle: String get() = title2
    val isPointsVisible: Boolean get() = isSelected
    val pointCount: Int get() = count2
    val pointColor: Int get() = ThemeColors.accentColor
}
