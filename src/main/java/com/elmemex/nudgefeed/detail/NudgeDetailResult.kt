/*
 * Parcelable result holding a nudge's id, its redirect target and two mutable flags for later
 * handling.
 */
package com.elmemex.nudgefeed.detail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.Nudge
import unnamed.SpotlightCategory

@Parcelize
data class NudgeDetailResult(
    val nudgeId: String,
    val redirectKind: SpotlightCategory,
    val redirectSparkSessionId: Long?,
    val redirectBuzzModelId: Long?,
    var shouldRemoveNudgeAfterAnswering: Boolean = false,
    var shouldRedirect: Boolean = false,
) : Parcelable {

    companion object {
        /**
         * Copies only the id and redirect fields from the request, so both flags start false until
         * a caller sets them.
         */
        fun fromRequest(request: Nudge): NudgeDetailResult {
            return NudgeDetailResult(
                request.id,
                request.redirectKind,
                request.redirectSparkSessionId,
                request.redirectBuzzModelId)
        }
    }
}
