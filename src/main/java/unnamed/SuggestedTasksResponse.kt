/*
 * Gson-mapped response that holds one availability flag read from the suggested_tasks_available
 * field, with two aliases naming the same type.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Response telling whether suggested tasks are available.
 */
data class SuggestedTasksResponse(
        @SerializedName("suggested_tasks_available") val isAvailable: Boolean
) {
    override fun toString(): String = "SuggestedTaskAvailabilityResponse(isAvailable=$isAvailable)"
}

typealias TaskSuggestionsResponse = SuggestedTasksResponse
typealias SuggestedTaskAvailability = SuggestedTasksResponse
