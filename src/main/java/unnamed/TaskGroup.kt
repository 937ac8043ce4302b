package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A group of tasks.
 */
data class TaskGroup(
    @SerializedName("group_id")
    var groupId: Int = 0,
    @SerializedName("name")
    var name: String,
    @SerializedName("tasks_due")
    var tasksDue: Int = 0
)
