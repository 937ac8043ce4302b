/*
 * Wraps a buzz model as a list item with a file link, the file's media category, a preview image
 * and its category, and a background color, and decides whether the item can be previewed. Factory
 * create fills a missing file with an empty link and NONE, and a missing preview with NONE.
 * Identity checks compare only ids, while content checks use the data class equals over all six
 * fields, including the private preview category.
 */
package unnamed

data class BuzzMediaItemViewModel(
    override val id: Long?,
    override val fileLink: String?,
    override val fileItemType: MediaCategoryType,
    override val previewImage: ImageSource,
    private val previewMediaType: MediaCategoryType,
    override val defaultBackgroundColor: Int?
) : BuzzMediaItem {

    companion object Factory {

        fun create(buzzModel: BuzzModel): BuzzMediaItemViewModel {
            return BuzzMediaItemViewModel(
                id = buzzModel.id,
                fileLink = buzzModel.file?.link ?: "",
                fileItemType = buzzModel.file?.toMediaCategoryType() ?: MediaCategoryType.NONE,
                previewImage = ImageSource.Link.from(buzzModel.preview?.link),
                previewMediaType = buzzModel.preview?.toMediaCategoryType() ?: MediaCategoryType.NONE,
                defaultBackgroundColor = ThemeColors.parseColor(buzzModel.backgroundColor)
            )
        }
    }

    override fun isPreviewable(): Boolean {
        // Previewable when the file is an image, or when it has no file type and no usable image
        // preview; for example, fileItemType NONE with previewMediaType IMAGE and a non-empty
        // preview gives false.
        return fileItemType == MediaCategoryType.IMAGE || (!hasImagePreview() && fileItemType == MediaCategoryType.NONE)
    }

    fun hasImagePreview(): Boolean {
        // Both checks are needed, since a preview typed as IMAGE can still resolve to an
        // EmptyImage source.
        return previewMediaType == MediaCategoryType.IMAGE && previewImage !is ImageSource.EmptyImage
    }

    // Same item when both view models carry the same id.
    override fun isSameItemAs(other: Any?): Boolean {
        return if (other is BuzzMediaItemViewModel) id == other.id else false
    }

    override fun hasSameContentAs(other: Any?): Boolean {
        return if (other is BuzzMediaItemViewModel) this == other else false
    }

    override val viewType get(): Int {
        return 231094
    }
}
