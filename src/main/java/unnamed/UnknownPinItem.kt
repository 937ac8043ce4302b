package unnamed

/** A received pin of a kind that the app does not know, as a row of a pin history (view type 4). */
data class UnknownPinItem(
    val cheersId: Int,
    override val dateText: String,
    override val isUnread: Boolean
) : ProfilePin(), PinHistoryViewable, Cheer {

    override val isPrivate: Boolean get() = false

    override val viewType: Int get() = 4

    override fun isSameItem(other: Any?) = other is UnknownPinItem && other.cheersId == cheersId

    companion object {
        fun create(userPin: UserPin) =
            UnknownPinItem(userPin.id, DateFormats.formatDate(userPin.createdAtDateTime), userPin.unread ?: false)
    }
}
