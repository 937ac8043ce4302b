/*
 * Turns a list of selected groups and a list of all groups into the ordered rows of a selection
 * list. buildItems places the selected groups first, then the unselected remainder, then optional
 * trailing rows. The two getters handle the marking, sorting and filtering that buildItems relies
 * on.
 */
package unnamed

import com.elmemex.ulr.selection.GroupSelectionItem

class GroupSelectionState(
    val isEnabled: Boolean,
    private val selectedGroups: List<GroupSelectionItem>,
    private val totalGroups: List<GroupSelectionItem>,
    private val showAddButton: Boolean) {

    /*
    region Properties
     */
    fun buildItems(): List<DiffItem> {
        val items = mutableListOf<DiffItem>()
        val selectedGroups = getSelectedGroups()
        val totalGroups = getTotalGroups()

        // The 10-high divider is added only when something is selected, so it always separates the
        // two sections.
        if (selectedGroups.isNotEmpty()) {
            items.addAll(selectedGroups)
            items.add(HorizontalDividerItemViewModel(dividerHeight = 10, dividerColor = ThemeColors.dividerColor))
        }
        items.addAll(totalGroups)
        // Tests the constructor list rather than the filtered local one, so no placeholder appears
        // when every group is selected. The placeholder and the loading row are never added
        // together.
        if (this.totalGroups.isEmpty() && showAddButton.not()) {
            items.add(EmptyListViewModel.createRegisterGroupSelection())
        }
        if (showAddButton) {
            items += LoadingProgressViewModel()
        }
        return items
    }

    fun getSelectedGroups(): List<GroupSelectionItem> {
        // Copies each selected group with isSelected set and orders the copies by resultId,
        // ascending.
        return this.selectedGroups.map { it.copy(isSelected = true) }.sortedWith(GroupComparator())
    }

    fun getTotalGroups(): List<GroupSelectionItem> {
        return this.totalGroups
            .filter { isNotSelected(it) }
            .map { it.copy(isSelected = false) }
    }
    /*
    endregion
     */

    /*
    region Methods
     */
    val hasSelectedGroups: Boolean get() = hasSelectedGroups()

    fun hasSelectedGroups(): Boolean {
        return selectedGroups.isNotEmpty()
    }

    /**
     * Treats a group as selected when any selected entry reports isSameItem with it;
     * selectedGroups is scanned once for each group checked.
     */
    private fun isNotSelected(viewModel: GroupSelectionItem): Boolean {
        return !(selectedGroups.find { item ->
            item.isSameItem(viewModel)
        } != null)
    }
    /*
    endregion
     */

    private class GroupComparator : Comparator<GroupSelectionItem> {
        override fun compare(o1: GroupSelectionItem, o2: GroupSelectionItem): Int {
            return compareValues(o1.resultId, o2.resultId)
        }
    }
}
