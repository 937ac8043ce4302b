/*
 * Bundles the checklist rows with loading and scroll-to-start flags as one immutable screen state.
 */
package unnamed

data class ChecklistViewModel(
    val checklists: List<ChecklistItemViewModel>,
    val isLoading: Boolean,
    val scrollToStart: Boolean
) {
    override fun toString(): String =
        "ChecklistRecyclerViewModel(checklists=$checklists, isLoading=$isLoading, scrollToStart=$scrollToStart)"
}
