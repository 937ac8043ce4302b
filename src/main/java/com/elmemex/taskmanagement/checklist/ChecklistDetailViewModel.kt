/*
 * Holds the state of a checklist screen and turns it into the ordered rows the list shows. The
 * companion builds states, and buildRowItems reads the flags in a fixed order. An update-required
 * state gives only the update row, a first load gives no rows, and a state with no tasks or
 * unassigned counts gives the empty-state row. Otherwise the rows are the content row, then an
 * incomplete section and a complete section. Each section has a header, its tasks and an optional
 * footer for its unassigned count.
 */
package com.elmemex.taskmanagement.checklist

import unnamed.AssignmentType
import unnamed.ChecklistDetailContentViewModel
import unnamed.ChecklistFooterItem
import unnamed.CompleteHeaderItem
import unnamed.EmptyStateViewModel
import unnamed.HorizontalDividerItemViewModel
import unnamed.IncompleteHeaderItem
import unnamed.TaskListItemViewModel
import unnamed.ThemeColors
import unnamed.UpdateViewModel
import unnamed.VerificationType
import unnamed.ViewItem

/**
 * Immutable screen state; the two unassigned counts are shown only as footer rows, and either one
 * can make a section appear with no task rows under it.
 */
data class ChecklistDetailViewModel(
    val contentViewModel: ChecklistDetailContentViewModel,
    val completionCount: Int,
    val totalCount: Int,
    val tasks: List<TaskListItemViewModel>,
    val isFirstLoad: Boolean,
    val isUpdateRequired: Boolean,
    val scrollToStart: Boolean,
    val unassignedIncompleteTaskCount: Int,
    val unassignedCompleteTaskCount: Int
) {

    companion object {

        /** The state as the presenter builds it: the checklist, its tasks and the others' counts. */
        operator fun invoke(
            detailContentViewModel: ChecklistDetailContentViewModel,
            totalCount: Int,
            pageNumber: Int,
            rowItems: List<TaskListItemViewModel>,
            isRefreshing: Boolean,
            isCentredProgressVisible: Boolean,
            isProgressVisible: Boolean,
            completionCount: Int,
            remainingCount: Int
        ) = ChecklistDetailViewModel(
            contentViewModel = detailContentViewModel,
            completionCount = pageNumber,
            totalCount = totalCount,
            tasks = rowItems.toList(),
            isFirstLoad = isCentredProgressVisible,
            isUpdateRequired = !isProgressVisible,
            scrollToStart = isRefreshing,
            unassignedIncompleteTaskCount = completionCount,
            unassignedCompleteTaskCount = remainingCount
        )

        /** The state when the checklist needs a newer app: the update row alone. */
        fun empty() = create()

        /**
         * Zero counts, no tasks, isUpdateRequired true and scrollToStart true, so buildRowItems on
         * this state returns only the update row.
         */
        fun create(): ChecklistDetailViewModel {
            return ChecklistDetailViewModel(
                contentViewModel = ChecklistDetailContentViewModel.createDefault(),
                completionCount = 0,
                totalCount = 0,
                tasks = emptyList(),
                isFirstLoad = false,
                isUpdateRequired = true,
                scrollToStart = true,
                unassignedIncompleteTaskCount = 0,
                unassignedCompleteTaskCount = 0
            )
        }

    }

    // Derived
    val isProgressVisible = totalCount > 0 && !isFirstLoad && !isUpdateRequired && tasks.isNotEmpty()

    // Public
    fun buildRowItems(): List<ViewItem> {
        // Update required
        if (isUpdateRequired) {
            // This is checked first, so an update-required state wins over a first load and over
            // empty content.
            return listOf(UpdateViewModel.create())
        }

        // Skip (first load)
        if (isFirstLoad) {
            return emptyList()
        }

        // No items
        if (tasks.isEmpty() && unassignedCompleteTaskCount <= 0 && unassignedIncompleteTaskCount <= 0) {
            // Counts of zero or below count as none; a single unassigned task is enough to draw
            // sections instead, e.g. no tasks with unassignedCompleteTaskCount 1 gives the content
            // row, the complete header and one footer.
            return listOf(EmptyStateViewModel.create())
        }

        val items = mutableListOf<ViewItem>()

        // Checklist content
        items.add(contentViewModel)

        // Valid tasks (assignment and verification types)
        val validTasks = tasks.filter { it.assignmentType != AssignmentType.UNKNOWN && it.verificationType != VerificationType.UNKNOWN }
        val validTaskModels = validTasks.map { it.copy() }

        // Update required for any tasks?
        if (validTaskModels.size != tasks.size) {
            // Any task with an UNKNOWN assignment or verification type is dropped, and one update
            // row plus two dividers go right after the content row; e.g. 5 tasks with 1 unknown
            // leaves 4 task rows and adds this block.
            items.add(UpdateViewModel.create())
            items.add(HorizontalDividerItemViewModel(leadingInset = 1, backgroundColor = ThemeColors.separatorColor))
            items.add(HorizontalDividerItemViewModel(leadingInset = 2, leadingMargin = 20, backgroundColor = ThemeColors.backgroundColor))
        }

        // Incomplete section
        val incompleteTasks = validTaskModels.filter { !it.isCompleteForCurrentUser }
        // The header is added when unassigned incomplete tasks exist even if no task rows do, so a
        // footer never appears without its header.
        if (incompleteTasks.isNotEmpty() || unassignedIncompleteTaskCount > 0) {
            // Incomplete header
            items.add(IncompleteHeaderItem.DEFAULT)
            // Incomplete tasks
            items.addAll(incompleteTasks)
            // Incomplete unassigned footer
            if (unassignedIncompleteTaskCount > 0) {
                items.add(ChecklistFooterItem.fromCount(unassignedIncompleteTaskCount))
            }
        }

        // Complete section
        val completeTasks = validTaskModels.filter { it.isCompleteForCurrentUser }
        // Complete tasks come after every incomplete row, and each valid task lands in exactly one
        // of the two sections by isCompleteForCurrentUser.
        if (completeTasks.isNotEmpty() || unassignedCompleteTaskCount > 0) {
            // Complete header
            items.add(CompleteHeaderItem.DEFAULT)
            // Complete tasks
            items.addAll(completeTasks)
            // Complete unassigned footer
            if (unassignedCompleteTaskCount > 0) {
                items.add(ChecklistFooterItem.fromCount(unassignedCompleteTaskCount))
            }
        }

        return items
    }

}
