package unnamed

import android.graphics.drawable.Drawable

/** A compact buzz row: a thumbnail of the buzz's media, its title and its start date. */
data class BuzzListItemViewModel(
    override val buzzId: Long,
    override val title: String,
    override val fileItemType: MediaCategoryType,
    override val previewImage: ImageSource,
    override val defaultBackgroundColor: Int?,
    override val cornerRadius: Int? = 9,
    override val defaultEmptyImage: Drawable? = IconDrawables.getBuzzTabSelectedIcon(),
    override val startDate: String
) : BuzzViewable {

    companion object {
        /** The row of [buzzModel] as [BuzzFeaturedItemViewModel.create] makes it, in the compact form. */
        fun create(buzzModel: BuzzModel) = with(BuzzFeaturedItemViewModel.create(buzzModel)) {
            BuzzListItemViewModel(buzzId, title, fileItemType, previewImage, defaultBackgroundColor, startDate = startDate)
        }
    }

    /** The view type of BuzzCompactItemAdapter. */
    override val itemType: Int get() = 200

    override fun isItemSame(other: Any?) = other is BuzzListItemViewModel && other.buzzId == buzzId
    override fun isContentSame(other: Any?) = other is BuzzListItemViewModel && other == this
}

typealias BuzzItemViewModel = BuzzListItemViewModel
