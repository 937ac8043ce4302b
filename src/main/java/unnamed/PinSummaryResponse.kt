package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The server's pin summary of a user (GET user_pins/summary): each pin they received with how many
 * times, and how many of their cheers they have not seen yet.
 */
data class PinSummaryResponse(
    @SerializedName("pin_summaries") val pinSummaries: List<PinSummary> = emptyList(),
    @SerializedName("unread_count") val pinCount: Int = 0
) {
    companion object {
        /** The summary of a user with no pins, for screens that don't ask the server. */
        val empty get() = PinSummaryResponse()

        fun defaultStatus() = empty
    }
}

typealias PinResponse = PinSummaryResponse
typealias UserStatus = PinSummaryResponse
