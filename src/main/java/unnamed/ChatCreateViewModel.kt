/*
 * Holds the state of the new-chat contact picker and turns it into list rows and a selection
 * summary. buildItems lays out an optional header, the selected contacts, a divider, the remaining
 * contacts and an empty-state row, with both contact groups sorted by display name.
 * toSelectionState reports the selection's title and which create actions it permits. Every field
 * is a val, so a change in state means building a new instance.
 */
package unnamed

import android.view.Gravity
import java.text.Collator
import java.util.Locale

data class ChatCreateViewModel(
    val isDirectChatEnabled: Boolean,
    val isCustomGroupChatEnabled: Boolean,
    val selectedContacts: ChatSelectedContacts,
    val totalContactItems: List<ContactViewModel>,
    val isSearching: Boolean,
    val defaultGroupName: String? = null
) {

    // Public properties and methods

    fun isCreateEnabled(): Boolean = (
            isDirectChatEnabled && selectedContacts.getContacts().size == 1
            || isCustomGroupChatEnabled && selectedContacts.getContacts().size >= 2
            )

    /**
     * With direct chats off, one selected contact is enough for a group; with them on, a group
     * needs two, since one contact then means a direct chat. Custom group chats must be enabled in
     * both cases.
     */
    fun isGroupCreateEnabled(): Boolean = (
            !isDirectChatEnabled && isCustomGroupChatEnabled && selectedContacts.getContacts().size >= 1
                    || isDirectChatEnabled && isCustomGroupChatEnabled && selectedContacts.getContacts().size >= 2
            )

    fun buildItems(): List<ListItemViewModel> {
        return buildList {
            val selectedItems = selectedContacts.getContacts().sortContacts(isSelected = true)
            // Contacts already in the selection are filtered out here, so no contact shows in both
            // groups.
            val unselectedItems = totalContactItems.sortContacts(isSelected = false).filter { !selectedContacts.containsContact(it) }

            // The header appears whenever there is at least one contact row of either kind.
            val shouldAddHeader = selectedItems.isNotEmpty() || unselectedItems.isNotEmpty()

            if (shouldAddHeader) {
                val section = SectionHeaderItemViewModel(
                    text = LocalizedStrings.getChatContactsCallToAction(),
                    font = FontStyles.regularStyle(TextSize.SP_13),
                    foregroundColorResId = ThemeColors.headerColor(),
                    backgroundColorResId = ThemeColors.contentColor,
                    padding = SectionPadding(15, 10, 15, 10),
                    horizontalAlignment = Gravity.START
                )
                add(section)
            }

            addAll(selectedItems)

            // The divider only separates two non-empty groups and never trails or leads the list.
            if (selectedItems.isNotEmpty() && unselectedItems.isNotEmpty()) {
                add(
                    HorizontalDividerItemViewModel(
                        dividerHeight = 40,
                        includeItemDecoration = false,
                        dividerColor = ThemeColors.contentColor
                    ),
                )
            }

            addAll(unselectedItems)

            // The empty-state row is added when no unselected contacts remain and either nothing
            // is selected or a search is running. For example, a search with 2 selected contacts
            // and no matches still shows it.
            val shouldAddEmptyViewHolder = unselectedItems.isNotEmpty()
                || (selectedItems.isNotEmpty() && !isSearching)

            if (!shouldAddEmptyViewHolder) {
                add(EmptyListViewModel.createContact())
            }
        }
    }

    fun toSelectionState(): ChatSelectionState? {
        // Null stands for no selection, so callers never get a summary with an empty title.
        if (selectedContacts.getContacts().isEmpty()) {
            return null
        }

        val displayTitle = selectedContacts.getDisplayTitle()
        val isGroupCreateEnabled = isGroupCreateEnabled()
        val isDirectCreateEnabled = isCreateEnabled()

        return ChatSelectionState(displayTitle, isGroupCreateEnabled, isDirectCreateEnabled)
    }

    // Internal properties and methods

    private fun Collection<ContactViewModel>.sortContacts(isSelected: Boolean): List<ContactViewModel> {
        // Each contact is copied with the given isSelected flag before sorting, so the row's
        // checked state comes from which group it is in.
        val items = this
            .map { it.copy(isSelected = isSelected) }
        // Locale-aware ordering by display name
        val collator = Collator.getInstance(Locale.getDefault())
        // SECONDARY strength ignores case but keeps accents, so "anna" and "Anna" tie while "Ánna"
        // sorts apart.
        collator.strength = Collator.SECONDARY
        // sortedWith is stable, so contacts whose names tie keep their input order.
        return items.sortedWith(compareBy(collator) { it.displayName() })
    }
}

/** The name the new chat screen gives the same state. */
typealias ChatCreateUiState = ChatCreateViewModel
