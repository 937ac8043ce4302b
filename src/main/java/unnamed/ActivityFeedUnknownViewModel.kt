package unnamed

import java.time.LocalDateTime

/**
 * View data for an activity feed item of unknown type.
 **/
data class ActivityFeedUnknownViewModel(
    override val id: Long,
    override val date: LocalDateTime,
) : Identifiable {
    // region Immutable Business State
    override val removalPolicy: ClearOption = ClearOption.CANNOT_REMOVE
    // endregion

    // region Mutable Business State
    override var isRead: Boolean = false
    // endregion
}
