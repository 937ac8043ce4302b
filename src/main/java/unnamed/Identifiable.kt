package unnamed

import java.time.LocalDateTime

/**
 * An item of the activity feed as the feed's presenter sorts it: its server [id], its [date], and
 * how it may leave the feed ([removalPolicy]). An item that is not read ([isRead] false) is
 * listed apart from the dated sections; items without a read state of their own count as read.
 */
interface Identifiable : ViewItem {
    val id: Long
    val date: LocalDateTime
    val isRead: Boolean get() = true
    val removalPolicy: ClearOption

    /** The feed screen's name for [removalPolicy]. */
    val clearOption: ClearOption get() = removalPolicy
}
