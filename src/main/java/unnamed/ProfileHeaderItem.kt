/*
 * Adapts the profile header values to ListItemModel, showing a placeholder avatar when no drawable
 * is given.
 */
package unnamed

import android.graphics.drawable.Drawable

class ProfileHeaderItem(
        private val rawAvatar: Drawable?,
        enabled: Boolean,
        name: String?,
        subtitle: String?,
        progressLabel: String,
        stepProgress: StepProgress,
        expanded: Boolean) : ListItemModel {

    override val title: String = progressLabel

    /**
     * A null rawAvatar falls back to the square profile placeholder from IconDrawables.
     */
    override val icon: Drawable = rawAvatar ?: IconDrawables.getProfilePlaceholderPhotoSquare()

    override val profile: StepProgress = stepProgress

    override val isEnabled: Boolean = expanded

    override val isVisible: Boolean = enabled

    override val subtitle: String? = name

    override val description: String? = subtitle

}
