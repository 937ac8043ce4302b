package unnamed

/**
 * Represents a list row item with a title.
 */
interface TitledItem2 : DiffItem {
    /**
     * The title is non-null, so implementers must always supply a string.
     */
    val title: String
}
