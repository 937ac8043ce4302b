package com.elmemex.ulr.confirmation

import android.os.Parcelable
import com.elmemex.ulr.selection.GroupSelectionItem
import kotlinx.parcelize.Parcelize
import unnamed.DiffItem
import unnamed.RegistrationStep

/**
 * An item view model for a group confirmation item.
 */
@Parcelize
data class GroupConfirmationItemViewModel(
    val title: String,
    val instruction: String,
    val stepId: String,
    val selectedGroups: List<GroupSelectionItem>
): DiffItem, Parcelable {

    @JvmName("selectedGroupTitlesOf") fun getSelectedGroupTitles() = selectedGroupTitles

    /**
     * The sorted titles of the selected groups.
     */
    val selectedGroupTitles: List<String> get() {
        // Recomputed on every access. sortedWith is stable, so groups with equal resultId keep
        // their original list order.
        val sorted = selectedGroups.sortedWith(SelectedGroupComparator())
        return sorted.map { it.title }
    }

    /**
     * A comparator to sort selected groups based on their result ID.
     */
    private class SelectedGroupComparator: Comparator<GroupSelectionItem> {
        override fun compare(o1: GroupSelectionItem, o2: GroupSelectionItem): Int {
            return compareValues(o1.resultId, o2.resultId)
        }
    }

    // region DiffItem
    override fun isSameItem(o: Any?): Boolean {
        val other = o as? GroupConfirmationItemViewModel ?: return false
        // Identity is the step ID alone, so a changed title or selection counts as the same row
        // with new content.
        return other.stepId == stepId
    }

    override fun isContentSame(o: Any?): Boolean {
        val other = o as? GroupConfirmationItemViewModel ?: return false
        // Data class equality compares all four properties, including selectedGroups element by
        // element.
        return other == this
    }

    override fun viewType(): Int = VIEW_TYPE
    // endregion

    companion object {
        private const val VIEW_TYPE = 20210705

        val FACTORY get() = this

        /**
         * Creates a view model from a registration step.
         */
        fun fromRegistrationStep(step: RegistrationStep): GroupConfirmationItemViewModel {
            // A view model built from a step always starts with no selected groups.
            return GroupConfirmationItemViewModel(
                step.title,
                step.instruction,
                step.stepId,
                emptyList()
            )
        }

        /**
         * Creates view models from registration steps.
         */
        fun fromRegistrationSteps(
            registrationSteps: List<RegistrationStep>
        ): List<GroupConfirmationItemViewModel> {
            return registrationSteps.map { fromRegistrationStep(it) }
        }

        fun createList(registrationSteps: List<RegistrationStep>) = fromRegistrationSteps(registrationSteps)
    }
}
