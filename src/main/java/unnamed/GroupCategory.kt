package unnamed

/**
 * A kind of group (a registration step of the company, such as store or department) with the
 * user's groups of that kind. Groups whose id is in [vettedGroupIds] are approved; the others
 * wait for a manager's approval. [position] is the kind's place among the company's kinds.
 */
open class GroupCategory @JvmOverloads constructor(
    val id: String,
    val title: String,
    val instruction: String,
    val position: Int,
    val groups: List<GroupItem> = emptyList(),
    val vettedGroupIds: Set<String> = emptySet()
) {
    /** The approved groups. */
    val selectedGroups: List<GroupItem> get() = groups.filter { it.groupId in vettedGroupIds }

    /** The groups waiting for approval. */
    val unselectedGroups: List<GroupItem> get() = groups.filterNot { it.groupId in vettedGroupIds }

    /** This kind with [items] as the user's groups. */
    fun withGroups(items: List<GroupItem>) = GroupCategory(id, title, instruction, position, items, vettedGroupIds)

    override fun toString() = "GroupCategory(id=$id, title=$title, groups=$groups)"
}

/** A kind of group as the group picker opens and answers it. */
class GroupInfo(category: GroupCategory, items: List<GroupItem>) : GroupCategory(
    category.id, category.title, category.instruction, category.position, items, category.vettedGroupIds
) {
    val categoryId: String get() = id
    val categoryName: String get() = title

    /** The kind as the picker explains it: the step's instruction. */
    val categoryType: String get() = instruction

    companion object {
        @JvmStatic
        fun create(category: GroupCategory, items: List<GroupItem>) = GroupInfo(category, items)
    }
}
