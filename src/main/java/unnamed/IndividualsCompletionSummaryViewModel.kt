/*
 * List item that summarises how many assigned users have completed a task. The title is built once
 * at construction from both counts. The diffing hooks treat any two instances as the same item, so
 * only one summary row is expected, and they use equals, which compares both counts, to decide
 * whether its content changed.
 */
package unnamed

class IndividualsCompletionSummaryViewModel(
    val numberOfCompletedUsers: Int,
    val numberOfAssignedUsers: Int
) : TitledItem2 {

    // ----------------------------------------------------------------------------
    // PUBLIC - PROPERTIES
    // ----------------------------------------------------------------------------

    override val title: String = LocalizedStrings.getTasksIndividualsCompletionSummary(
        numberOfCompletedUsers,
        numberOfAssignedUsers
    )

    // ----------------------------------------------------------------------------
    // TitledItem2
    // ----------------------------------------------------------------------------

    override val itemType get(): Int {
        // Fixed view-type constant shared by every instance of this item.
        return 100037581
    }

    /**
     * Ignores the counts, so a changed summary counts as the same row updated in place.
     */
    override fun isItemSame(other: Any): Boolean {
        return other is IndividualsCompletionSummaryViewModel
    }

    override fun isContentSame(other: Any): Boolean {
        // Content is unchanged only when both counts match.
        return other is IndividualsCompletionSummaryViewModel && other == this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is IndividualsCompletionSummaryViewModel) {
            return false
        }

        if (numberOfCompletedUsers != other.numberOfCompletedUsers) {
            return false
        }

        if (numberOfAssignedUsers != other.numberOfAssignedUsers) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // For example, 2 completed of 5 assigned gives 31 * 2 + 5 = 67.
        return 31 * numberOfCompletedUsers +
                numberOfAssignedUsers
    }

    override fun toString(): String {
        return "TaskAssignedToIndividualsCompletionSummaryViewModel(" +
                "numberOfCompletedUsers=$numberOfCompletedUsers, " +
                "numberOfAssignedUsers=$numberOfAssignedUsers" +
                ")"
    }
}
