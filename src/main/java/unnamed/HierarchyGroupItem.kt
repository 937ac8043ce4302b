package unnamed

/** A row of the hierarchy's list of groups: the [group], opened as a team when tapped. */
data class HierarchyGroupItem(val group: HierarchyGroup) : ViewItem {

    val groupId: Long get() = group.id

    val groupName: String? get() = group.title

    /** The members waiting for review, shown on the team's review tab. */
    val numberOfUsersToReview: Int get() = group.reviewCount ?: 0

    override val viewType: Int get() = 1

    override fun isSameItem(other: Any?): Boolean = other is HierarchyGroupItem && other.groupId == groupId
}
