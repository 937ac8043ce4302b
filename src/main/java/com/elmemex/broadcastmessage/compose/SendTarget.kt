package com.elmemex.broadcastmessage.compose

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Provides a selection choice for a broadcast to all groups or selected groups.
 */
sealed class SendTarget : Parcelable {
    /**
     * Represents a broadcast to all groups.
     */
    @Parcelize
    object SendToAll : SendTarget()

    /**
     * Represents a broadcast to selected groups.
     */
    @Parcelize
    data class SelectedGroups(val groupIds: Set<Long>) : SendTarget()
}
