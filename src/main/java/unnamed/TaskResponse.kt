package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One task as the server answers it: read on its own (task detail), or after an action on it
 * (completion, photo verification, creating or changing it).
 */
data class TaskResponse(@SerializedName("task") val task: Task) {
    /** The task after a completion change (the completion lists' name). */
    val complete: Task get() = task
}

typealias TaskDetail = TaskResponse
typealias TaskPage = TaskResponse
typealias TaskCreationResult = TaskResponse
typealias TaskPhotoResponse = TaskResponse
