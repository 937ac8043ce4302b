package unnamed

/**
 * A date row of the profile: [title], the date as shown ([dateText], or the prompt to add one),
 * the lock shown when the date is hidden from coworkers, and whether a tap edits it.
 */
data class ProfileDateItem(
    val title: String,
    val dateText: String,
    val isLockVisible: Boolean,
    val isEditable: Boolean,
    val dateType: DateField
) : ViewItem {

    enum class DateField { START_DATE, BIRTHDAY }

    override val viewType: Int get() = 1000

    override fun isSameItem(other: Any?) = other is ProfileDateItem && other.dateType == dateType
}
