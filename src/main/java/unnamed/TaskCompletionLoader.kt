package unnamed

import io.reactivex.Single

/**
 * Pages the timeline of task [taskId] (created, comments, completions): the entries before one,
 * or after one, a page at a time.
 */
class TaskCompletionLoader(private val taskManagementService: TaskManagementService, private val taskId: Int) {

    /** Up to [limit] entries before entry [id]; with no id, the newest. */
    fun retrieveBefore(id: Long?, limit: Int): Single<TimelinePage> = taskManagementService.getTimeline(taskId, id, null, limit)

    /** Up to [limit] entries after entry [id]; with no id, the newest. */
    fun retrieveAfter(id: Long?, limit: Int): Single<TimelinePage> = taskManagementService.getTimeline(taskId, null, id, limit)

    companion object {
        fun create(taskId: Int) = TaskCompletionLoader(ServiceLocator.getInstance().create(TaskManagementService::class.java), taskId)
    }
}

typealias TimelineRetrieveOperation = TaskCompletionLoader
