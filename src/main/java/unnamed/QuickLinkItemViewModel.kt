package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The view model for a quick link.
 *
 * @property id The quick link's ID.
 * @property title: The quick link's title.
 * @property icon: The quick link's icon.
 * @property url: The quick link's {@link URL}.
 */
@Parcelize
data class QuickLinkItemViewModel(val id: Int,
                                  val title: String,
                                  val icon: ImageSource,
                                  val url: String): Parcelable, DiffItem {

    /**
     * Identity is the id alone, so an item whose title, icon or url changed still counts as the
     * same item.
     */
    override fun isSameItem(other: Any?): Boolean {
        return other is QuickLinkItemViewModel && this.id == other.id
    }

    override fun hasSameContents(other: Any?): Boolean {
        // Data class equality compares all four constructor properties, so the icon is compared by
        // ImageSource's own equals.
        return other is QuickLinkItemViewModel && this == other
    }

    /**
     * Constant view type identifying this kind of item.
     */
    override val viewType get(): Int {
        return 482347598
    }

    companion object {
        /** The quick links list's name for this factory. */
        val factory get() = this

        fun from(quickLink: QuickLink) = create(quickLink)

        /**
         * Creates a {@link QuickLinkItemViewModel} from a {@link QuickLink}.
         *
         * @param quickLink The {@link QuickLink}.
         * @return The resulting {@link QuickLinkItemViewModel}.
         */
        fun create(quickLink: QuickLink): QuickLinkItemViewModel {
            return QuickLinkItemViewModel(quickLink.id, quickLink.title, ImageSource.RemoteImage.fromUrl(quickLink.iconUrl), quickLink.url)
        }
    }
}
