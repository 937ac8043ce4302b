package unnamed

/**
 * A model of one list row, as screens build them for [RowDelegateAdapter]: its view type picks
 * the row delegate ([BaseRowAdapter.viewType]), and [DiffChecks] tell whether an updated list
 * holds the same row and whether that row changed. Models spell the view type in several ways;
 * the adapter reads [viewType], and each other spelling is a default that the chain reaches. A
 * model that names none gets a type from its class.
 */
interface ViewItem : DiffChecks {
    val viewType: Int get() = viewType()
    fun viewType(): Int = itemType
    val itemType: Int get() = itemViewType
    val itemViewType: Int get() = stabilityHash
    val stabilityHash: Int get() = getTypeTag()
    fun getTypeTag(): Int = version()
    fun version(): Int = javaClass.name.hashCode()
}

/** The names some screens give the same row model. */
typealias DiffItem = ViewItem
typealias ListItemViewModel = ViewItem
