package unnamed

import com.google.gson.annotations.SerializedName

/** A group's tasks, as the task list shows them. */
data class TaskListResponse(@SerializedName("tasks") val tasks: List<Task>)
