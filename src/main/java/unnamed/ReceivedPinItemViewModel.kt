/*
 * List row for a received pin, built from a PinRecord and mapped onto TaskSummary. An unknown
 * reaction type counts as completed and swaps the icon for the unknown-pin drawable. The received
 * count drives the assignment flag, the badge mode and the displayed text. Identity uses id, and
 * content equality uses the data-class equals.
 */
package unnamed

data class ReceivedPinItemViewModel(
    override val id: Int,
    val rawPinIcon: IconSource,
    override val title: String,
    val isUnknown: Boolean,
    val receivedCount: Int
) : TaskSummary {
    override val isCompleted: Boolean
        get() = isUnknown

    override val isAssignedToCurrentUser: Boolean
        get() = receivedCount > 0

    override val reminder: IconSource
        get() {
            return if (isCompleted) {
                ImageSource.Resource.create(IconDrawables.getUnknownPin())
            } else rawPinIcon
        }

    override val verificationSettings: CountDisplayMode
        get() {
            val count = receivedCount
            // For example, 1 gives NONE, 5 gives COUNT and 12 gives STAR; zero and negative counts
            // also give NONE.
            return when {
                count in 2..9 -> CountDisplayMode.COUNT
                count > 9 -> CountDisplayMode.STAR
                else -> CountDisplayMode.NONE
            }
        }

    override val displayName: String
        get() = receivedCount.toString()

    override val viewType: Int
        get() = 827

    override fun areContentsTheSame(other: Any?): Boolean {
        return other is ReceivedPinItemViewModel && other == this
    }

    override fun isSameItem(other: Any?): Boolean {
        // Accepts any TaskSummary, so a row of another type with the same id also counts as the
        // same item.
        return other is TaskSummary && other.id == this.id
    }

    companion object {
        fun create(pin: PinRecord): ReceivedPinItemViewModel {
            return ReceivedPinItemViewModel(
                pin.task.id,
                pin.icon,
                pin.task.title,
                pin.task.type == ReactionType2.UNKNOWN,
                pin.count
            )
        }

        fun createList(pins: List<PinRecord>): List<ReceivedPinItemViewModel> {
            return pins.map { create(it) }
        }

        val factory get() = this
        fun fromPinRecords(pins: List<PinRecord>) = createList(pins)
    }
}
