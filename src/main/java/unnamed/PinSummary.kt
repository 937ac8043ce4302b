/*
 * Gson model holding a pin and the JSON total_count value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PinSummary(
    @SerializedName("pin") val pin: Pin,
    @SerializedName("total_count") val totalCount: Int
)
