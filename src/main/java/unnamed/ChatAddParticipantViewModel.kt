/*
 * Builds the rows for the add-participant list: selected contacts first, then the others. Each
 * group is sorted by locale collation and copied with its isSelected flag set. A divider separates
 * the two groups only when both are non-empty. An empty-list row is appended when nothing
 * unselected remains and either nothing is selected or a search is running.
 */
package unnamed

import java.text.Collator
import java.util.Locale

data class ChatAddParticipantViewModel(
    val selectedContacts: ChatSelectedContacts,
    val totalContactItems: List<ContactViewModel>,
    val isSearching: Boolean,
) {
    fun buildItems(): List<ViewItem> {
        val viewItems = mutableListOf<ViewItem>()

        val selectedContacts = sortContacts(selectedContacts.getContacts(), isSelected = true)
        // Filtering runs on copies whose isSelected is already false, so whether a contact is
        // dropped depends on how contains compares them.
        val unselectedContacts = sortContacts(totalContactItems, isSelected = false).filterNot {
            this.selectedContacts.contains(it)
        }
        viewItems.addAll(selectedContacts)

        if (!selectedContacts.isNullOrEmpty() && !unselectedContacts.isNullOrEmpty()) {
            viewItems.add(
                HorizontalDividerItemViewModel(
                    startMargin = 40,
                    hasRoundedStartMargin = false,
                    color = ThemeColors.divider
                )
            )
        }

        viewItems.addAll(unselectedContacts)

        // Example: two selected, no unselected matches, isSearching true gives the empty row; with
        // isSearching false it is left out.
        val showEmptyList = unselectedContacts.isNullOrEmpty() && (selectedContacts.isNullOrEmpty() || isSearching)
        if (showEmptyList) {
            viewItems.add(EmptyListViewModel.createContact())
        }

        return viewItems
    }

    fun sortContacts(contacts: Collection<ContactViewModel>, isSelected: Boolean): List<ContactViewModel> {
        return contacts.map {
            it.copy(isSelected = isSelected)
        }.sortedWith(CollatorComparator(Locale.getDefault()))
    }

    private class CollatorComparator(locale: Locale) : Comparator<ContactViewModel> {
        private val collator = Collator.getInstance(locale).apply {
            // SECONDARY strength ignores case but keeps accents, so "anna" and "Anna" tie while
            // "Ånna" still sorts apart.
            strength = Collator.SECONDARY
        }

        override fun compare(lhs: ContactViewModel, rhs: ContactViewModel): Int {
            return collator.compare(lhs.sortKey(), rhs.sortKey())
        }
    }
}

/** The name the add participants screen gives the same state. */
typealias ChatAddParticipantState = ChatAddParticipantViewModel

