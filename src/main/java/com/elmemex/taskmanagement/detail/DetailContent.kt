package com.elmemex.taskmanagement.detail

import unnamed.AssignmentType
import unnamed.IndividualsCompletionSummaryViewModel
import unnamed.Task
import unnamed.TaskAssignedToAllCompletionSummaryViewModel
import unnamed.TaskDetailContentViewModel
import unnamed.TaskIndividualCompletionSummaryViewModel
import unnamed.TaskTimelineItem
import unnamed.TimelineEntry
import unnamed.UnassignedIndividualsItem
import unnamed.UpdateViewModel
import unnamed.UpgradeTimelineItem
import unnamed.ViewItem

/**
 * Sealed interface representing the different types of task detail content.
 *
 * Each content type includes the appropriate view models based on the task assignment type:
 * - UNASSIGNED: Shows who completed the task (if available)
 * - INDIVIDUALS: Shows the single assigned user's completion or a completion summary
 * - ALL: Shows aggregate completion summary
 * - UNASSIGNED_INDIVIDUALS: Shows a user's completion or an incomplete summary
 * - Always includes timeline view models for task history
 *
 * The data property returns the view models needed to populate the task detail UI.
 */
sealed interface DetailContent {

    /**
     * Factory for creating appropriate content types based on task assignment type.
     */
    companion object {

        /**
         * Creates the appropriate DetailContent based on task assignment type and completion status.
         *
         * @param currentUserId The current user's ID
         * @param companyName Company name for timeline entries
         * @param task Task to generate content for
         * @param timelineEntries Timeline entries for task history
         * @param requiresHigherPlanUpgrade Whether upgrade is required for full timeline
         * @return Appropriate DetailContent subclass
         */
        fun create(
            currentUserId: Int,
            companyName: String,
            task: Task,
            timelineEntries: List<TimelineEntry>,
            requiresHigherPlanUpgrade: Boolean,
        ): DetailContent {
            // Both view models are built before the assignment type is checked, so they are built
            // even for UNKNOWN, where they are discarded.
            val content = TaskDetailContentViewModel.fromTask(task)
            val timelineViewModels = TaskTimelineItem.factory.fromEntries(timelineEntries, companyName)

            // Return content based on assignment type
            return when (task.assignmentType) {
                AssignmentType.UNASSIGNED -> {
                    // Completion counts only when both completedBy and completedAt are set. If
                    // either is missing, the task is shown as not completed and no completion row
                    // appears.
                    val completion = if (task.completedBy != null && task.completedAt != null) {
                        TaskIndividualCompletionSummaryViewModel.create(
                            user = task.completedBy,
                            currentUserId = currentUserId,
                            canManage = task.canChangeCompletionForOthers,
                            isCompleted = true
                        )
                    } else null

                    // A null completion leaves the completion row out of data, so the timeline
                    // follows the content directly.
                    Unassigned(
                        contentViewModel = content,
                        userCompletion = completion,
                        timelineViewModels = timelineViewModels,
                        timelineRequiresUpgrade = requiresHigherPlanUpgrade
                    )
                }

                AssignmentType.INDIVIDUALS -> {
                    // The single-user layout needs both the loaded list and the total count to be
                    // exactly 1. A task whose list holds one user but whose count is higher, or
                    // the reverse, falls through to the summary. This check also makes the first()
                    // call below safe.
                    if (task.assignedUsers.size == 1 && task.assignedUsersCount == 1) {
                        val completion = TaskIndividualCompletionSummaryViewModel.create(
                            user = task.assignedUsers.first(),
                            currentUserId = currentUserId,
                            canManage = task.canChangeCompletionForOthers,
                            isCompleted = task.completionCount == 1
                        )

                        // isCompleted is true only when completionCount is exactly 1. A count of
                        // 0, or any other value, shows as not completed.
                        AssignedToOneIndividual(
                            contentViewModel = content,
                            userCompletion = completion,
                            timelineViewModels = timelineViewModels,
                            timelineRequiresUpgrade = requiresHigherPlanUpgrade
                        )
                    } else {
                        // This also receives zero-assignee tasks and lists whose size disagrees
                        // with assignedUsersCount. The summary uses the counts from the task, not
                        // assignedUsers.size.
                        AssignedToMultipleIndividuals(
                            contentViewModel = content,
                            completionSummaryViewModel = IndividualsCompletionSummaryViewModel(
                                numberOfCompletedUsers = task.completionCount,
                                numberOfAssignedUsers = task.assignedUsersCount
                            ),
                            timelineViewModels = timelineViewModels,
                            timelineRequiresUpgrade = requiresHigherPlanUpgrade
                        )
                    }
                }

                AssignmentType.ALL -> {
                    // Only the completion count is passed, because an ALL task has no assigned
                    // total here.
                    AssignedToAll(
                        contentViewModel = content,
                        completionSummaryViewModel = TaskAssignedToAllCompletionSummaryViewModel(
                            numberOfCompletedUsers = task.completionCount
                        ),
                        timelineViewModels = timelineViewModels,
                        timelineRequiresUpgrade = requiresHigherPlanUpgrade
                    )
                }

                AssignmentType.UNASSIGNED_INDIVIDUALS -> {
                    // Same rule as the INDIVIDUALS branch. Only when exactly one user is loaded
                    // and counted is that user shown; otherwise the recorded completer or the
                    // incomplete summary is used.
                    if (task.assignedUsers.size == 1 && task.assignedUsersCount == 1) {
                        // Here completion comes from completedBy and completedAt, not from
                        // completionCount as in the INDIVIDUALS branch.
                        val completion = TaskIndividualCompletionSummaryViewModel.create(
                            user = task.assignedUsers.first(),
                            currentUserId = currentUserId,
                            canManage = task.canChangeCompletionForOthers,
                            isCompleted = task.completedBy != null && task.completedAt != null
                        )

                        UnassignedIndividuals(
                            contentViewModel = content,
                            userCompletion = completion,
                            incompleteSummaryViewModel = null,
                            timelineViewModels = timelineViewModels,
                            timelineRequiresUpgrade = requiresHigherPlanUpgrade
                        )
                    } else if (task.completedBy != null && task.completedAt != null) {
                        // This covers zero or several assignees where someone has still completed
                        // the task. The row shows that completer, who is always marked completed.
                        val completion = TaskIndividualCompletionSummaryViewModel.create(
                            user = task.completedBy,
                            currentUserId = currentUserId,
                            canManage = task.canChangeCompletionForOthers,
                            isCompleted = true
                        )

                        UnassignedIndividuals(
                            contentViewModel = content,
                            userCompletion = completion,
                            incompleteSummaryViewModel = null,
                            timelineViewModels = timelineViewModels,
                            timelineRequiresUpgrade = requiresHigherPlanUpgrade
                        )
                    } else {
                        // There is no single assignee and no recorded completion, so the
                        // incomplete summary stands in for the completion row.
                        UnassignedIndividuals(
                            contentViewModel = content,
                            userCompletion = null,
                            incompleteSummaryViewModel = UnassignedIndividualsItem,
                            timelineViewModels = timelineViewModels,
                            timelineRequiresUpgrade = requiresHigherPlanUpgrade
                        )
                    }
                }

                // No assignment type - handle in Empty case
                AssignmentType.UNKNOWN -> Empty
            }
        }
    }

    /**
     * Returns the view models for the detail UI based on the content type and task assignment.
     */
    val data: List<ViewItem>

    /**
     * Content for unassigned tasks, with optional completion user info.
     *
     * @property contentViewModel The main task content view model
     * @property userCompletion Optional completion info if task is completed
     * @property timelineViewModels Task history timeline items
     * @property timelineRequiresUpgrade Whether plan upgrade is required
     */
    data class Unassigned(
        val contentViewModel: TaskDetailContentViewModel,
        val userCompletion: TaskIndividualCompletionSummaryViewModel?,
        val timelineViewModels: List<TaskTimelineItem>,
        val timelineRequiresUpgrade: Boolean,
    ) : DetailContent {

        // data is a computed getter. Each access builds a new list and calls upgradeItem() again,
        // so callers must not rely on getting the same instance twice.
        override val data: List<ViewItem>
            get() {
                val result = mutableListOf<ViewItem>()

                // Add content and completion user view models.
                result.add(contentViewModel)
                // The completion row goes directly after the content row.
                userCompletion?.let {
                    result.add(it)
                }

                // Timeline
                if (timelineRequiresUpgrade) {
                    // When the plan needs an upgrade, no timeline entries are shown at all, only
                    // the single upgrade item.
                    result.add(UpdateViewModel.factory.upgradeItem())
                }
                else {
                    // Separate upgrade item and add status items
                    // first. If the size of the separated list is
                    // different, we have an upgrade item.
                    val separatedList = timelineViewModels.filter { it !is UpgradeTimelineItem }
                    // Status items keep their original order, and any upgrade item always comes
                    // after them.
                    result.addAll(separatedList)

                    // Every UpgradeTimelineItem is dropped and replaced by at most one upgrade
                    // item placed after all status items. For example, 5 entries with 1 upgrade
                    // item in the middle give 4 status items and then 1 upgrade item. With 2
                    // upgrade items there would still be only one at the end.
                    if (separatedList.size != timelineViewModels.size) {
                        result.add(UpdateViewModel.factory.upgradeItem())
                    }
                }

                // A new list is returned on every call. Changes a caller makes to it are not kept
                // in this object.
                return result
            }
    }

    /**
     * Content for unassigned-individuals tasks, with either completion user info or an incomplete summary.
     *
     * @property contentViewModel The main task content view model
     * @property userCompletion Optional completion user info
     * @property incompleteSummaryViewModel Summary shown when there is no completion user info
     * @property timelineViewModels Task history timeline items
     * @property timelineRequiresUpgrade Whether plan upgrade is required
     */
    data class UnassignedIndividuals(
        val contentViewModel: TaskDetailContentViewModel,
        val userCompletion: TaskIndividualCompletionSummaryViewModel?,
        val incompleteSummaryViewModel: UnassignedIndividualsItem?,
        val timelineViewModels: List<TaskTimelineItem>,
        val timelineRequiresUpgrade: Boolean,
    ) : DetailContent {

        /**
         * Order is content, then one completion or summary row if present, then the timeline
         * section.
         */
        override val data: List<ViewItem>
            get() {
                val result = mutableListOf<ViewItem>()

                // Add content view model
                result.add(contentViewModel)

                // Add completion user info if available.
                userCompletion?.let {
                    // result.add returns a non-null Boolean, so once userCompletion is present the
                    // right side of ?: never runs. At most one of the two rows is ever added.
                    result.add(it)
                } ?: incompleteSummaryViewModel?.let {
                    result.add(it)
                }

                // Timeline
                if (timelineRequiresUpgrade) {
                    result.add(UpdateViewModel.factory.upgradeItem())
                }
                else {
                    // Separate upgrade item and add status items
                    // first. If the size of the separated list is
                    // different, we have an upgrade item.
                    val separatedList = timelineViewModels.filter { it !is UpgradeTimelineItem }
                    result.addAll(separatedList)

                    // The same collapsing as in Unassigned applies: any number of upgrade items
                    // become one at the end.
                    if (separatedList.size != timelineViewModels.size) {
                        result.add(UpdateViewModel.factory.upgradeItem())
                    }
                }

                return result
            }
    }

    /**
     * Content for tasks assigned to one individual, with detailed completion.
     *
     * @property contentViewModel The main task content view model
     * @property userCompletion The individual's completion info
     * @property timelineViewModels Task history timeline items
     * @property timelineRequiresUpgrade Whether plan upgrade is required
     */
    data class AssignedToOneIndividual(
        val contentViewModel: TaskDetailContentViewModel,
        val userCompletion: TaskIndividualCompletionSummaryViewModel,
        val timelineViewModels: List<TaskTimelineItem>,
        val timelineRequiresUpgrade: Boolean,
    ) : DetailContent {

        /**
         * Order is content, then the assignee's completion row, which is always present, then the
         * timeline section.
         */
        override val data: List<ViewItem>
            get() {
                val result = mutableListOf<ViewItem>()

                // Add content and completion user view models.
                result.add(contentViewModel)
                // Unlike Unassigned, this row is non-null and always present.
                result.add(userCompletion)

                // Timeline
                if (timelineRequiresUpgrade) {
                    result.add(UpdateViewModel.factory.upgradeItem())
                }
                else {
                    // Separate upgrade item and add status items
                    // first. If the size of the separated list is
                    // different, we have an upgrade item.
                    val separatedList = timelineViewModels.filter { it !is UpgradeTimelineItem }
                    result.addAll(separatedList)

                    // The same collapsing as in Unassigned applies: any number of upgrade items
                    // become one at the end.
                    if (separatedList.size != timelineViewModels.size) {
                        result.add(UpdateViewModel.factory.upgradeItem())
                    }
                }

                return result
            }
    }

    /**
     * Content for tasks assigned to multiple individuals, with completion summary.
     *
     * @property contentViewModel The main task content view model
     * @property completionSummaryViewModel Completion summary for individuals
     * @property timelineViewModels Task history timeline items
     * @property timelineRequiresUpgrade Whether plan upgrade is required
     */
    data class AssignedToMultipleIndividuals(
        val contentViewModel: TaskDetailContentViewModel,
        val completionSummaryViewModel: IndividualsCompletionSummaryViewModel,
        val timelineViewModels: List<TaskTimelineItem>,
        val timelineRequiresUpgrade: Boolean,
    ) : DetailContent {

        /**
         * Order is content, then the count summary, then the timeline section.
         */
        override val data: List<ViewItem>
            get() {
                val result = mutableListOf<ViewItem>()

                // Add content and completion user view models.
                result.add(contentViewModel)
                // The summary takes the place of a single-user completion row.
                result.add(completionSummaryViewModel)

                // Timeline
                if (timelineRequiresUpgrade) {
                    result.add(UpdateViewModel.factory.upgradeItem())
                }
                else {
                    // Separate upgrade item and add status items
                    // first. If the size of the separated list is
                    // different, we have an upgrade item.
                    val separatedList = timelineViewModels.filter { it !is UpgradeTimelineItem }
                    result.addAll(separatedList)

                    // The same collapsing as in Unassigned applies: any number of upgrade items
                    // become one at the end.
                    if (separatedList.size != timelineViewModels.size) {
                        result.add(UpdateViewModel.factory.upgradeItem())
                    }
                }

                return result
            }
    }

    /**
     * Content for tasks assigned to all, with completion summary.
     *
     * @property contentViewModel The main task content view model
     * @property completionSummaryViewModel Completion summary for all
     * @property timelineViewModels Task history timeline items
     * @property timelineRequiresUpgrade Whether plan upgrade is required
     */
    data class AssignedToAll(
        val contentViewModel: TaskDetailContentViewModel,
        val completionSummaryViewModel: TaskAssignedToAllCompletionSummaryViewModel,
        val timelineViewModels: List<TaskTimelineItem>,
        val timelineRequiresUpgrade: Boolean,
    ) : DetailContent {

        /**
         * Order is content, then the count summary, then the timeline section.
         */
        override val data: List<ViewItem>
            get() {
                val result = mutableListOf<ViewItem>()

                // Add content and completion user view models.
                result.add(contentViewModel)
                result.add(completionSummaryViewModel)

                // Timeline
                if (timelineRequiresUpgrade) {
                    result.add(UpdateViewModel.factory.upgradeItem())
                }
                else {
                    // Separate upgrade item and add status items
                    // first. If the size of the separated list is
                    // different, we have an upgrade item.
                    val separatedList = timelineViewModels.filter { it !is UpgradeTimelineItem }
                    result.addAll(separatedList)

                    // The same collapsing as in Unassigned applies: any number of upgrade items
                    // become one at the end.
                    if (separatedList.size != timelineViewModels.size) {
                        result.add(UpdateViewModel.factory.upgradeItem())
                    }
                }

                return result
            }
    }

    /**
     * Empty content with no data.
     */
    object Empty : DetailContent {
        /**
         * The narrower element type is allowed because List is covariant. The list is always
         * empty, so an UNKNOWN task shows nothing, not even the content row.
         */
        override val data: List<TaskTimelineItem>
            get() = listOf()
    }

    /** What the detail shows for a task of a kind this version does not know: the update row. */
    typealias Error = Placeholder

    /**
     * Placeholder content
     */
    object Placeholder : DetailContent {
        /**
         * Placeholder always yields exactly one item, the upgrade item, and nothing else.
         */
        override val data: List<ViewItem>
            get() = listOf(UpdateViewModel.factory.upgradeItem())
    }
}
