package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A page of the groups that the user manages (management_hierarchy/groups): the hierarchy's
 * title, the page's number and size, and its groups.
 */
data class ManagerHierarchyItem(
    @SerializedName("title") val title: String?,
    @SerializedName("page") val page: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("groups") val groups: List<HierarchyGroup>?
)
