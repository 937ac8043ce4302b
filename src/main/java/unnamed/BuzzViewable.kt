package unnamed

/**
 * A buzz row of the list: its title, start date and media. A featured row shows the media in a
 * rounded preview ([MediaViewable]), a compact row as a [thumbnail].
 */
interface BuzzViewable : BuzzViewableItem, MediaViewable, ViewItem {
    val title: String
    /** The start date, formatted. */
    val startDate: String

    val date get() = startDate
    val thumbnail: MediaThumbnailViewable
        get() = MediaThumbnailViewModel(previewImage, fileItemType ?: MediaCategoryType.NONE, IconDrawables.getBuzzTabSelectedIcon())
}

/** The names that the featured rows and the list's listeners give a buzz row. */
typealias BuzzFeaturedViewable = BuzzViewable
typealias BuzzEventViewable = BuzzViewable

/** Told when a compact buzz row is tapped; each other name reaches [onItemPositionsUpdated]. */
interface BuzzListener {
    fun onBuzzClicked(viewable: BuzzViewable) = onBuzzItemClick(viewable)
    fun onBuzzItemClick(viewable: BuzzViewable) = onItemPositionsUpdated(viewable)
    fun onItemPositionsUpdated(viewable: BuzzViewable): Unit =
        throw UnsupportedOperationException("${javaClass.name} takes no buzz row tap")
}

/** Told when a featured buzz row is tapped; each other name reaches [onItemEventsUpdated]. */
interface BuzzFeaturedListener {
    fun onViewableClick(viewable: BuzzViewable) = onFeaturedItemClick(viewable)
    fun onFeaturedItemClick(viewable: BuzzFeaturedViewable) = onItemEventsUpdated(viewable)
    fun onItemEventsUpdated(viewable: BuzzEventViewable): Unit =
        throw UnsupportedOperationException("${javaClass.name} takes no featured buzz row tap")
}
