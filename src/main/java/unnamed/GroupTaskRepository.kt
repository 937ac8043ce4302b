package unnamed

import io.reactivex.Single

/**
 * Asks whether group [groupId] has suggested tasks to start a new task from (the task list offers
 * them in its create menu when it has).
 */
class GroupTaskRepository(private val suggestions: TaskSuggestionsRepository, private val groupId: Int) {

    fun execute(): Single<SuggestedTaskAvailability> = suggestions.fetchSuggestedTasks(groupId)

    companion object {
        fun create(groupId: Int) = GroupTaskRepository(TaskSuggestionsRepository.create(), groupId)
    }
}

typealias RetrieveSuggestedTaskAvailability = GroupTaskRepository
