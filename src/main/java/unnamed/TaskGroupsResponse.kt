package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A page of the task groups the user belongs to, with where the page stands and the title the
 * group list shows (filter_text).
 */
data class TaskGroupsResponse(
    @SerializedName("task_groups") val taskGroups: List<TaskGroup>,
    @SerializedName("pagination") val pageInfo: Pagination,
    @SerializedName("filter_text") val filterText: String
)

typealias GroupsResponse = TaskGroupsResponse
