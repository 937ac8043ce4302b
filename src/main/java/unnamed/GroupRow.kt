package unnamed

/**
 * A row of the edit profile screen that shows one group (or the prompt to pick some) of a kind;
 * [id] is the kind's id, which a tap opens the picker for.
 */
interface GroupRow : ViewItem {
    val id: String
    val text: String
    val isLast: Boolean
}

/** The group row the edit profile screen builds. */
data class ProfileGroupItemRow(
    override val id: String,
    override val text: String,
    override val isLast: Boolean
) : GroupRow {
    /** A row that only shows [text] (a colleague's role or location, one of my groups). */
    constructor(text: String, isLast: Boolean) : this(text, text, isLast)

    override val viewType: Int get() = 20
}

typealias TagRow = ProfileGroupItemRow
