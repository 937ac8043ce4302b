package unnamed

import android.graphics.drawable.Drawable

/**
 * A background with an icon and colors for swipe-based list interactions.
 */
data class SwipeBackground(
    val icon: Drawable,
    private val activeBackgroundColor: Int,
    private val inactiveBackgroundColor: Int
) {
    /**
     * active picks the action color; otherwise the shared inactive color is used.
     */
    fun getBackgroundColor(active: Boolean): Int = when (active) {
        true -> activeBackgroundColor
        false -> inactiveBackgroundColor
    }

    companion object {
        /**
         * Delete and archive share ThemeColors.inactiveBackground and differ only in icon and
         * active color.
         */
        fun createDeleteBackground(): SwipeBackground {
            return SwipeBackground(
                    IconDrawables.getDeleteIcon(),
                    ThemeColors.deleteBackground,
                    ThemeColors.inactiveBackground)
        }

        fun createArchiveBackground(): SwipeBackground {
            return SwipeBackground(
                    IconDrawables.getArchiveIcon(),
                    ThemeColors.archiveBackground,
                    ThemeColors.inactiveBackground)
        }

        // The feed rows' names: a row that is cleared shows the archive background, one unsent the delete one.
        fun archive() = createArchiveBackground()
        fun delete() = createDeleteBackground()
        fun createDefault() = createArchiveBackground()
    }
}
