/*
 * A single info row whose title defaults to a localized string. Any two instances count as the
 * same row.
 */
package unnamed

data class QuickLinksInfoItemViewModel(
    val title: String = LocalizedStrings.getQuickLinksInfoTitle()
) : DiffItem {

    companion object {}

    /**
     * There is no id to compare, so the type alone decides sameness.
     */
    override fun isItemTheSame(item: Any?): Boolean =
        item is QuickLinksInfoItemViewModel

    override fun isContentTheSame(item: Any?): Boolean =
        if (item is QuickLinksInfoItemViewModel) {
            this == item
        } else {
            false
        }

    override val viewType get(): Int = 79823947
}
