package unnamed

import com.google.gson.annotations.SerializedName

/** A group of the company that the user may send broadcast messages to. */
data class BroadcastMessageGroup(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String
)
