package unnamed

import com.google.gson.annotations.SerializedName

/** A page of a task's users, those who completed it or those who have not (the completion lists). */
data class TasksResponse(
    @SerializedName("users") val users: List<TaskUserCompletion>,
    @SerializedName("pagination") val pagination: Pagination
) {
    /** The users of this page. */
    val requestedPage: List<TaskUserCompletion> get() = users

    /** Where the list goes on: the page after this one, none at the end. */
    val next: PaginatedRequestInfo get() = PaginatedRequestInfo(pagination.nextPage)
}

/** The page a paged list loads next ([next]; null once it is at its end). */
data class PaginatedRequestInfo(val next: Int?)

/** Whether the list was loaded to its end (nothing loaded yet is not the end). */
fun PaginatedRequestInfo?.isEndOfList() = this != null && next == null
