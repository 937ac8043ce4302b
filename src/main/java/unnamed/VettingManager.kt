package unnamed

/**
 * The state of the vetting review: the waiting members loaded so far, page by page, and those
 * the manager marked to approve or to reject. Each change gives the [listener] the rows to show:
 * a row with both buttons for each member, then the "load more" row while members are left to
 * load.
 */
class VettingManager(private val listener: Listener) {

    interface Listener {
        fun onRowsChanged(rows: MutableList<ViewItem>)
    }

    private val users = mutableListOf<HierarchyUser>()
    private var total = 0

    val vettedIds: MutableSet<String> = linkedSetOf()
    val rejectedIds: MutableSet<String> = linkedSetOf()

    /**
     * Takes a loaded page: the first starts the list again (and forgets the marks of members no
     * longer waiting), a later one adds its members.
     */
    fun setPage(page: UserPage) {
        if (page.page <= 1) {
            users.clear()
        }
        users.addAll(page.users.filter { user -> users.none { it.userId == user.userId } })
        total = page.count
        if (page.page <= 1) {
            val listed = users.map { it.userId }.toSet()
            vettedIds.retainAll(listed)
            rejectedIds.retainAll(listed)
        }
        publish()
    }

    fun clear() {
        users.clear()
        total = 0
        vettedIds.clear()
        rejectedIds.clear()
        publish()
    }

    fun hasChanges(): Boolean = vettedIds.isNotEmpty() || rejectedIds.isNotEmpty()

    /** Marks the member to approve, or takes the mark back when they had it. */
    fun markVetted(userId: String) = toggle(userId, vettedIds, rejectedIds)

    /** Marks the member to reject, or takes the mark back when they had it. */
    fun markRejected(userId: String) = toggle(userId, rejectedIds, vettedIds)

    private fun toggle(userId: String, marks: MutableSet<String>, otherMarks: MutableSet<String>) {
        if (!marks.remove(userId)) {
            marks.add(userId)
            otherMarks.remove(userId)
        }
        publish()
    }

    private fun publish() {
        val rows = users.mapTo(mutableListOf<ViewItem>()) {
            TeamVettingItemViewModel.fromHierarchyUserWithButtons(it, it.userId in vettedIds, it.userId in rejectedIds)
        }
        if (users.isNotEmpty() && users.size < total) {
            rows.add(LoadMoreViewModel(LocalizedStrings.getLoadMore()))
        }
        listener.onRowsChanged(rows)
    }
}
