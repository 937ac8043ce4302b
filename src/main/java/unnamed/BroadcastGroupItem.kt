package unnamed

/**
 * View model containing data required to display a broadcast message group.
 *
 * @property groupId - group ID
 * @property groupName - group name
 * @property isSelected - true if the group is currently selected, otherwise false
 */
data class BroadcastGroupItem(
    val groupId: Long,
    val groupName: String,
    val isSelected: Boolean = false
) : DiffItem {
    override val itemType: Int = 19482678

    fun withSelected(selected: Boolean) = copy(isSelected = selected)
    /**
     * Identity is groupId alone, so a renamed or reselected group counts as the same row with
     * changed content.
     */
    override fun isItemSame(otherItem: Any?) = otherItem is BroadcastGroupItem && otherItem.groupId == groupId
    /**
     * Data-class equality compares groupId, groupName and isSelected.
     */
    override fun isContentSame(otherItem: Any?) = otherItem is BroadcastGroupItem && otherItem == this

    override fun toString(): String {
        return "BroadcastMessageGroupItemViewModel(groupId=$groupId, groupName=$groupName, isSelected=$isSelected)"
    }

    companion object {
        /**
         * Mapped groups always start unselected; use withSelected to change that.
         */
        fun fromMessageGroup(group: BroadcastMessageGroup) = BroadcastGroupItem(group.id, group.name, isSelected = false)
        fun fromMessageGroups(broadcastMessageGroups: Collection<BroadcastMessageGroup>) =
            broadcastMessageGroups.map { fromMessageGroup(it)}
        /** The group selection presenter's name for [fromMessageGroups]. */
        fun fromItems(broadcastMessageGroups: Collection<BroadcastMessageGroup>) = fromMessageGroups(broadcastMessageGroups)
    }
}
