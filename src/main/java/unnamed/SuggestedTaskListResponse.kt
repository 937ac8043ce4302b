package unnamed

import com.google.gson.annotations.SerializedName

/** The suggested tasks a group may start new tasks from. */
data class SuggestedTaskListResponse(@SerializedName("suggested_tasks") val items: List<TaskSuggestedItemResponse>)

/** One suggested task: its text, the days it repeats on and whom and how it is for. */
data class TaskSuggestedItemResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String?,
    @SerializedName("recurs_on_days") val recurringDays: List<Int>,
    @SerializedName("assignment_type") private val assignmentTypeRaw: String?,
    @SerializedName("verification_type") private val verificationTypeRaw: String?
) {
    val assignmentType: AssignmentType? get() = assignmentTypeRaw?.let { AssignmentType.fromValue(it) }
    val verificationType: VerificationType? get() = verificationTypeRaw?.let { VerificationType.fromValue(it) }
}
