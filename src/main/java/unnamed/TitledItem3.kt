package unnamed

/**
 * Diff item that also exposes a title and a subtitle.
 */
interface TitledItem3 : DiffItem {
    val title: String
    val subtitle: String
}

/** The activity feed's name for its announcement row. */
typealias AnnouncementItem = TitledItem3
