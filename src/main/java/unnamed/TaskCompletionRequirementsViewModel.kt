package unnamed

/**
 * @param [header] Describes the task completion requirement property.
 * @param [singleCompletionTitle] The single-completion requirement title.
 * @param [singleCompletionDescription] The single-completion requirement description.
 * @param [allCompletionTitle] The all-completion requirement title.
 * @param [allCompletionDescription] THe all-completion requirement description.
 * @param [currentRequirement] The current [TaskScope] for completion requirement.
 * @param [isEditable] True if the completion requirement is editable.
 */
data class TaskCompletionRequirementsViewModel(
    val header: String = LocalizedStrings.getTasksCompletionRequirementHeader(),
    val singleCompletionTitle: String = LocalizedStrings.getTasksCompletionRequirementSingleTitle(),
    val singleCompletionDescription: String = LocalizedStrings.getTasksCompletionRequirementSingleDescription(),
    val allCompletionTitle: String = LocalizedStrings.getTasksCompletionRequirementAllTitle(),
    val allCompletionDescription: String = LocalizedStrings.getTasksCompletionRequirementAllDescription(),
    val currentRequirement: TaskScope = TaskScope.default(),
    val isEditable: Boolean = true
) {
    val editable: Boolean get() = isEditable

    companion object {
        /** The view model as the create and edit forms build it: the current scope and whether it may change. */
        operator fun invoke(currentRequirement: TaskScope, editable: Boolean) =
            TaskCompletionRequirementsViewModel(currentRequirement = currentRequirement, isEditable = editable)
    }
}

typealias TaskCompletionRequirements = TaskCompletionRequirementsViewModel
