package unnamed

class TaskDetailLoader(
    private val taskManagementService: TaskManagementService,
    private val taskId: Int
) {

    fun fetchTask(): n44<TaskDetail> {
        // taskId is fixed at construction, so this loader only ever fetches one task.
        return taskManagementService.getTask(taskId)
    }

    companion object {
        /**
         * Create an instance of the [TaskDetailLoader]
         */
        fun create(taskId: Int): TaskDetailLoader {
            // The service comes from the registry on each create call.
            return ServiceLocator.instance.registry().get(TaskManagementService::class.java).let {
                TaskDetailLoader(it, taskId)
            }
        }
    }

}
