package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A page of a group's members of one kind (management_hierarchy/users, e.g. those waiting for
 * review): the page's number and size, how many there are in all, and the page's members.
 */
data class UserPage(
    @SerializedName("page") val page: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("users") val users: List<HierarchyUser>
)

/** The service's name for it. */
typealias ManagerHierarchyUser = UserPage
