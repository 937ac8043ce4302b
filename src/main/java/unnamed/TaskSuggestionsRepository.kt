package unnamed

import io.reactivex.Single

class TaskSuggestionsRepository(
    private val taskManagementService: TaskManagementService
) {
    class Factory {
        fun create(): TaskSuggestionsRepository {
            return TaskSuggestionsRepository(
                taskManagementService = ServiceLocator.client().create(TaskManagementService::class.java)
            )
        }
    }

    companion object {
        /**
         * There is one shared Factory. Each create() call builds a new repository.
         */
        val factory = Factory()

        fun create(): TaskSuggestionsRepository = factory.create()
    }

    /** A page of the task groups the user belongs to (the group list reads them through here). */
    fun getSuggestions(page: Int): Single<GroupsResponse> = taskManagementService.getGroups(page)

    fun fetchSuggestedTasks(count: Int): Single<TaskSuggestionsResponse> {
        return taskManagementService.getSuggestedTasks(count)
    }
}
