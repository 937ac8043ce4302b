/*
 * Immutable list-row model for a featured buzz, normally built from a BuzzModel through create. It
 * fills display defaults where the model has gaps, and it supplies the identity and content checks
 * used when rows are compared.
 */
package unnamed

import android.graphics.drawable.Drawable

data class BuzzFeaturedItemViewModel(
    override val buzzId: Long,
    override val title: String,
    override val fileItemType: MediaCategoryType,
    override val previewImage: ImageSource,
    override val defaultBackgroundColor: Int? = null,
    override val cornerRadius: Int? = 20,
    override val defaultEmptyImage: Drawable? = IconDrawables.getTabBarIconBuzzFilled(),
    /**
     * Formatted values for the start date
     */
    override val startDate: String
) : BuzzViewable {

    companion object {
        /**
         * A null title becomes an empty string and missing media becomes MediaCategoryType.NONE;
         * cornerRadius and defaultEmptyImage keep their constructor defaults.
         */
        fun create(buzzModel: BuzzModel): BuzzFeaturedItemViewModel = BuzzFeaturedItemViewModel(
            buzzId = buzzModel.id,
            title = buzzModel.title ?: "",
            fileItemType = buzzModel.media?.mediaCategoryType ?: MediaCategoryType.NONE,
            previewImage = ImageSource.RemoteImage.create(buzzModel.thumbnail?.link),
            defaultBackgroundColor = ThemeColors.parseColor(buzzModel.backgroundColor),
            startDate = DateFormats.formatDate(buzzModel.startDate)
        )
    }


    override val itemType: Int
        get() = 500
    override fun isItemSame(other: Any?): Boolean =
        other is BuzzFeaturedItemViewModel && other.buzzId == buzzId
    /**
     * Relies on data-class equality, so every constructor property, including startDate and the
     * colours, must match.
     */
    override fun isContentSame(other: Any?): Boolean = other is BuzzFeaturedItemViewModel && other == this
}
