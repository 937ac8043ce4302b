/*
 * Info row with a localized default title and view type 2 that counts any TitledItem as the same
 * row.
 */
package unnamed

data class CheersInfoItemViewModel(override val title: String = LocalizedStrings.getGiveCheersInfoAboutButton()) : TitledItem {

    override val viewType: Int
        get() = 2

    override fun isSameItem(o: Any?): Boolean = o is TitledItem

    override fun isContentSame(o: Any?): Boolean = o is TitledItem && this == o
}
