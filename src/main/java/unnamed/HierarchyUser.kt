package unnamed

import com.google.gson.annotations.SerializedName

/** A member of a managed group: id, names, photo and the groups they belong to. */
data class HierarchyUser(
    @SerializedName("user_id") val userId: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("groups") val groups: List<HierarchyGroup>
)
