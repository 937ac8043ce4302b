/*
 * Row model for one quick link option, built from a QuickLink by turning its icon URL into a
 * remote image source.
 */
package unnamed

data class QuickLinksOptionViewModel(
    val id: Int,
    val title: String,
    val icon: ImageSource,
    val url: String
) : DiffItem {

    override val viewType: Int
        get() = 42375693

    /**
     * Identity follows the id alone, while content comparison uses data-class equality over all
     * four fields.
     */
    override fun isSameItem(other: Any?) = other is QuickLinksOptionViewModel && other.id == id

    override fun isSameContent(other: Any?) = other is QuickLinksOptionViewModel && other == this

    companion object Factory {
        fun fromQuickLink(quickLink: QuickLink) = QuickLinksOptionViewModel(
            quickLink.id,
            quickLink.title,
            ImageSource.RemoteImage.fromUrl(quickLink.iconUrl),
            quickLink.url
        )

        /**
         * Same result as fromQuickLink.
         */
        fun create(quickLink: QuickLink) = fromQuickLink(quickLink)
    }
}
