/*
 * Turns the selected groups and all groups into the rows of a selection list. The rows are a
 * leading tag and separator, then the selected groups sorted by name and marked selected, then the
 * not-yet-selected groups marked unselected, and last an empty-state or loading row. isExpanded
 * adds the loading footer and also suppresses the empty-state row.
 */
package unnamed

import java.text.Collator
import java.util.Locale

/**
 * State of the group selection list.
 */
class GroupSelectionState2(
    val selectedGroups: Set<BroadcastGroupItem>,
    val totalGroups: Set<BroadcastGroupItem>,
    val isExpanded: Boolean
) {

    fun buildRows(): List<DiffItem> {
        val rows = mutableListOf<DiffItem>()

        rows += EmptyTag

        // Selected Groups.
        val viewModelLineColor = ThemeColors.separatorColor
        rows += BaseSeparatorViewModel(1, 10, false, viewModelLineColor)

        // Each read of sortedSelectedGroups maps and sorts again, so the local copy avoids doing
        // that twice; the second separator appears only when at least one group is selected.
        val sortedSelectedGroups = sortedSelectedGroups
        if (sortedSelectedGroups.isNotEmpty()) {
            rows.addAll(sortedSelectedGroups)
            rows += BaseSeparatorViewModel(2, 10, false, viewModelLineColor)
        }

        // Available Groups.
        rows.addAll(availableGroups)

        // Handle empty state.
        if (totalGroups.isEmpty() && !isExpanded) {
            // Added only when no groups exist at all and no loading footer follows.
            rows.add(EmptyListViewModel.createBroadcastGroups())
        }

        // Handle loading footer state.
        if (isExpanded) {
            rows += LoadingProgressViewModel()
        }

        return rows
    }

    //region Sorting

    val sortedSelectedGroups: List<BroadcastGroupItem>
        get() {
            val list = selectedGroups.map { it.withSelected(true) }
            return list.sortedWith(
                CollatorComparator(
                    Collator.getInstance(
                        Locale.getDefault()
                    ).apply {
                    // SECONDARY strength makes the sort in the default locale ignore case
                    // differences while still telling accented letters apart.
                    strength = Collator.SECONDARY
                })
            )
        }

    fun hasSelectedGroups(): Boolean {
        return selectedGroups.isNotEmpty()
    }

    /**
     * Available groups must not include ones that are already selected.
     */
    val availableGroups: List<BroadcastGroupItem>
        get() = totalGroups.filter(::isAvailableGroup).map { it.withSelected(false) }

    fun isAvailableGroup(group: BroadcastGroupItem): Boolean {
        // A group counts as selected when any selected item reports isItemSame with it, rather
        // than through set membership.
        return selectedGroups.none { it.isItemSame(group) }
    }

    /**
     * Compares groups by name with the given comparator.
     */
    class CollatorComparator(val comparator: Comparator<Any>) : Comparator<BroadcastGroupItem> {
        override fun compare(o1: BroadcastGroupItem, o2: BroadcastGroupItem): Int {
            return comparator.compare(o1.groupName, o2.groupName)
        }
    }

    //endregion
}
