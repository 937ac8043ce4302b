/*
 * Describes the placeholder row shown when a list has no items: a localized title and message plus
 * whether to center it vertically. Each factory in the companion takes a title and message pair
 * from LocalizedStrings and fixes the centering flag for its screen. As a data class, its equality
 * covers title, message and centerVertically, and the list-diff methods at the end rely on that.
 */
package unnamed

data class EmptyListViewModel(override val title: String, override val message: String, val centerVertically: Boolean) : EmptyListItem {
    /**
     * createActivityFeed, createChatThreads, createContactCentered, createChatThread and
     * createQuickLinks set centering; the other factories leave it off.
     */
    companion object EmptyListViewModelFactory {
        fun createActivityFeed(): EmptyListViewModel {
            val title = LocalizedStrings.getActivityFeedEmptyTitle()
            val message = LocalizedStrings.getActivityFeedEmptyMessage()
            return EmptyListViewModel(title, message, true)
        }

        fun createBroadcastGroups(): EmptyListViewModel {
            val title = LocalizedStrings.getBroadcastGroupsEmptyTitle()
            val message = LocalizedStrings.getBroadcastGroupsEmptyMessage()
            return EmptyListViewModel(title, message, false)
        }

        fun createBuzzList(): EmptyListViewModel {
            val title = LocalizedStrings.getBuzzListEmptyTitle()
            val message = LocalizedStrings.getBuzzListEmptyMessage()
            return EmptyListViewModel(title, message, false)
        }

        fun createBuzzSearch(): EmptyListViewModel {
            val title = LocalizedStrings.getBuzzSearchEmptyTitle()
            val message = LocalizedStrings.getBuzzSearchEmptyMessage()
            return EmptyListViewModel(title, message, false)
        }

        fun createContact(): EmptyListViewModel {
            val title = LocalizedStrings.getContactEmptyTitle()
            val message = LocalizedStrings.getContactEmptyMessage()
            return EmptyListViewModel(title, message, false)
        }

        fun createChatThreads(): EmptyListViewModel {
            val title = LocalizedStrings.getChatEmptyThreadsTitle()
            val message = LocalizedStrings.getChatEmptyThreadsMessage()
            return EmptyListViewModel(title, message, true)
        }

        /**
         * Uses the same strings as createContact, so only the centering flag differs and the two
         * results are not equal.
         */
        fun createContactCentered(): EmptyListViewModel {
            val title = LocalizedStrings.getContactEmptyTitle()
            val message = LocalizedStrings.getContactEmptyMessage()
            return EmptyListViewModel(title, message, true)
        }

        fun createChatThread(): EmptyListViewModel {
            val title = LocalizedStrings.getChatThreadEmptyTitle()
            val message = LocalizedStrings.getChatThreadEmptyMessage()
            return EmptyListViewModel(title, message, true)
        }

        fun createQuickLinks(): EmptyListViewModel {
            val title = LocalizedStrings.getQuickLinksEmptyTitle()
            val message= LocalizedStrings.getQuickLinksEmptyMessage()
            return EmptyListViewModel(title, message, true)
        }

        fun createRegisterGroupSelection(): EmptyListViewModel {
            val title = LocalizedStrings.getRegisterGroupSelectionEmptyTitle()
            val message = LocalizedStrings.getRegisterGroupSelectionEmptyMessage()
            return EmptyListViewModel(title, message, false)
        }

        fun createTasksUserSelection(): EmptyListViewModel {
            val title = LocalizedStrings.getTasksUserSelectionEmptyTitle()
            val message = LocalizedStrings.getTasksUserSelectionEmptyMessage()
            return EmptyListViewModel(title, message, false)
        }
    }

    /**
     * Every instance reports view type 9000, so all empty rows share one layout type whatever
     * their text.
     */
    override val viewType: Int
        get() = 9000

    override val isCenterVertically: Boolean
        get() = centerVertically

    /**
     * Matches any EmptyListItem, not only this class, so any empty placeholder counts as the same
     * kind of row.
     */
    override fun isOfType(item: Any): Boolean {
        return item is EmptyListItem
    }

    override fun isEqualTo(item: Any): Boolean {
        // Calls item's equals with this as the argument; for another EmptyListViewModel that is
        // data-class equality of all three fields, and a non-EmptyListItem gives false.
        return (item as? EmptyListItem)?.equals(this) ?: false
    }
}
