package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Field names map to their JSON keys through the SerializedName annotations.
 */
data class ChecklistTaskListResponse(
        @SerializedName("tasks") val tasks: List<Task2>,
        @SerializedName("other_incomplete_count") val otherIncompleteCount: Int,
        @SerializedName("other_complete_count") val otherCompleteCount: Int
)
