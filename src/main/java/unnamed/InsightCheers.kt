package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The data of a cheers insight (cheers sent or received in a group): how many cheers in all,
 * the users who sent or received them, and the pins given with how many of each.
 */
data class InsightCheers(
    @SerializedName("count") val count: Int,
    @SerializedName("users") val users: List<InsightCheersUserData>,
    @SerializedName("pins") val data: List<CheersGraphData>
) {
    fun getPins(): List<CheersGraphData> = data
}
