package com.elmemex.taskmanagement.users

import java.text.Collator
import java.util.Locale
import unnamed.DiffItem
import unnamed.EmptyListViewModel
import unnamed.HorizontalDividerItemViewModel
import unnamed.StringUtils2
import unnamed.TaskAssignToAllItem
import unnamed.TaskUserCtaItem
import unnamed.TaskUserHeaderItemViewModel
import unnamed.TaskUserSelectionItem
import unnamed.ThemeColors

/**
 * View model for the task user selection screen.
 */
data class TaskUserSelectionViewModel (
    val assignedUsers: TaskUserSelection,
    val totalUsers: List<TaskUserSelectionItem>,
    val isSearching: Boolean,
    val isEditing: Boolean
) {
    companion object {
        /** The view model as the data manager builds it. */
        operator fun invoke(selections: TaskUserSelection, users: List<TaskUserSelectionItem>, isSearch: Boolean, showMultiSelect: Boolean) =
            TaskUserSelectionViewModel(selections, users, isSearch, showMultiSelect)
    }

    /**
     * @return a flag indicating whether or not the given task has any assigned users
     */
    val hasAssignedUsers: Boolean =
            assignedUsers is TaskUserSelection.IndividualsSelection && assignedUsers.users.isNotEmpty()

    /**
     * @return a new copy of the given list of users where the `isSelected` flag on each user matches the given selection
     * state and the list is ordered alphabetically by user name
     */
    fun copyAndSort(users: Collection<TaskUserSelectionItem>, isSelected: Boolean): List<TaskUserSelectionItem> {
        val copied = users.map { it.copy(isSelected = isSelected) }

        val collator = Collator.getInstance(Locale.getDefault())
        // PRIMARY strength ignores case and accent differences, so "anne" and "Anne" compare
        // equal. sortedWith is stable, so equal names keep their input order.
        collator.strength = Collator.PRIMARY

        return copied.sortedWith(UserNameComparator(collator))
    }

    private class UserNameComparator(private val collator: Collator) : Comparator<TaskUserSelectionItem> {

        override fun compare(user1: TaskUserSelectionItem, user2: TaskUserSelectionItem) =
            collator.compare(user1.fullName, user2.fullName)
    }

    /**
     * @return a list of [DiffItem] objects for display in a recycler view
     */
    fun buildListItems(): List<DiffItem> {
        val items = mutableListOf<DiffItem>()

        // Get selected and unselected users
        val (selectedUsers, unselectedUsers) = when (assignedUsers) {
            is TaskUserSelection.EmptySelection,
            TaskUserSelection.UnassignedSelection -> {
                Pair(
                    emptyList(),
                    copyAndSort(
                        users = totalUsers,
                        isSelected = false
                    )
                )
            }
            is TaskUserSelection.IndividualsSelection -> {
                Pair(
                    copyAndSort(
                        users = assignedUsers.users,
                        isSelected = true
                    ),
                    copyAndSort(
                        users = totalUsers,
                        isSelected = false
                    ).filterNot { assignedUsers.containsUser(it) }
                )
            }
        }

        // Add assigned/unassigned CTA header
        val isAssignedHeader = selectedUsers.isNotEmpty()
        // The unassigned header appears only when nothing is selected and at least one user is
        // left to pick. With no users at all, neither header is added.
        val isExtraHeader = !isAssignedHeader && unselectedUsers.isNotEmpty()

        if (isAssignedHeader) {
            items.add(TaskUserCtaItem.FACTORY.createAssigned())
        } else if (isExtraHeader) {
            items.add(TaskUserCtaItem.FACTORY.createUnassigned())
        }

        // Add "Assign to All" action if no users are assigned and there are users to select
        if (selectedUsers.isEmpty() && unselectedUsers.isNotEmpty() && !isEditing) {
            items.add(TaskAssignToAllItem())
        }

        // Add list of users to be assigned
        items.addAll(selectedUsers)

        // Add divider between assigned and unassigned user sections if applicable
        val isUserListPresent = selectedUsers.isNotEmpty() || unselectedUsers.isNotEmpty()
        // This matches the "Assign to All" condition above. The divider is left out whenever that
        // row is shown, and also when there are no users at all.
        val isAssignedCtaPresent = selectedUsers.isEmpty() && unselectedUsers.isNotEmpty() && !isEditing
        if (isUserListPresent && !isAssignedCtaPresent) {
            val divider = HorizontalDividerItemViewModel(
                marginEndDp = 20,
                expandToFill = false,
                backgroundColor = ThemeColors.dividerColor
            )
            items.add(divider)
        }

        // Add list of all other users alphabetically with headers
        val groupedMap = groupByInitial(unselectedUsers)
        // mutableMapOf keeps insertion order, so section headers follow the order of the already
        // sorted users and are not sorted again.
        val groupedMapKeys = groupedMap.keys.toList()
        for (key in groupedMapKeys) {
            items.add(TaskUserHeaderItemViewModel(key.toString()))
            items.addAll(groupedMap.getValue(key))
        }

        // Add 'no users' filler if applicable
        val noUnselectedUsers = totalUsers.isEmpty()
        val noSelectedUsers = selectedUsers.isEmpty()

        val isFiltered = isSearching
        // The filler shows when there are no users at all, or while searching even if assigned
        // users are listed. For example, a search with 2 assigned users and 0 total users still
        // shows it.
        val isEmpty = noUnselectedUsers && (noSelectedUsers || isFiltered)

        if (isEmpty) {
            items.add(EmptyListViewModel.createTasksUserSelection())
        }

        return items
    }

    /**
     * @return a map of the given list of users where the map keys are the initial letters of the user names and the
     * values are lists of users with the same initial in the given order
     */
    fun groupByInitial(users: Collection<TaskUserSelectionItem>): Map<Char, List<TaskUserSelectionItem>> =
        mutableMapOf<Char, MutableList<TaskUserSelectionItem>>().apply {
            users.forEach { user ->
                val userName = user.fullName.uppercase(Locale.ROOT)
                val userNameNoAccents = StringUtils2.removeAccents(userName)
                // first() throws NoSuchElementException if the string is empty here, so every
                // fullName must yield at least one character.
                val initial = userNameNoAccents.first()
                getOrPut(initial) { mutableListOf() }.add(user)
            }
        }
}
