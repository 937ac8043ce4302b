package unnamed

import com.google.gson.annotations.SerializedName

/** A page of the groups the user may send broadcast messages to. */
data class BroadcastMessageGroupsResponse(
    @SerializedName("pagination") val pagination: Pagination,
    @SerializedName("groups") val groups: List<BroadcastMessageGroup>
) {
    /** The group selection's name for [groups]. */
    val items: List<BroadcastMessageGroup> get() = groups
}

/** The name the repository gives the page. */
typealias BroadcastMessages = BroadcastMessageGroupsResponse
