package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The pins of one kind that the signed-in user received, one record per pin with how often it was
 * received; the achievements answer also carries the user's points.
 */
data class PinItemsResponse(
    @SerializedName("pins") private val records: List<PinRecord>,
    @SerializedName("user_points") val userPoints: UserPoints?
) {
    fun getPins(): List<PinRecord> = records
}
