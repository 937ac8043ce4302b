package unnamed

/**
 * Diff item that also exposes a title and a subtitle.
 */
interface TitledItem3 : DiffItem {
    val title: String
    val subtitle: String
}
