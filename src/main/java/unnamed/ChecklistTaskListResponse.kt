package unnamed

/**
 * Field names map to their JSON keys through the JsonName annotations.
 */
data class ChecklistTaskListResponse(
        @JsonName("tasks") val tasks: List<Task2>,
        @JsonName("other_incomplete_count") val otherIncompleteCount: Int,
        @JsonName("other_complete_count") val otherCompleteCount: Int
)
