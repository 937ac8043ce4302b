/*
 * Maps an assignment type to either ALL or SINGLE scope. Tasks and suggestion items both go
 * through forStatus, and the remaining companion functions are aliases.
 */
package unnamed

/**
 * Task scope.
 */
enum class TaskScope {
    ALL,
    SINGLE;

    companion object {

        /**
         * Null and UNKNOWN fall back to defaultScope, which is ALL. The when names every case with
         * no else, so a new AssignmentType entry stops compilation here.
         */
        fun forStatus(assignmentType: AssignmentType?): TaskScope {
            return when (assignmentType) {
                null,
                AssignmentType.UNKNOWN -> {
                    this.defaultScope()
                }
                AssignmentType.UNASSIGNED,
                AssignmentType.UNASSIGNED_INDIVIDUALS -> {
                    SINGLE
                }
                AssignmentType.ALL,
                AssignmentType.INDIVIDUALS -> {
                    ALL
                }
            }
        }

        fun forTask(task: Task2): TaskScope {
            return forStatus(task.assignmentType)
        }

        fun forViewModel(viewModel: TaskSuggestionItem): TaskScope {
            return forStatus(viewModel.assignmentType)
        }

        fun fromTask(task: Task2) = forTask(task)

        fun fromSuggestion(viewModel: TaskSuggestionItem) = forViewModel(viewModel)

        fun default() = defaultScope()

        fun defaultScope(): TaskScope {
            return ALL
        }
    }
}
