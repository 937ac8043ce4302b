package unnamed

/**
 * The user's groups per kind while their profile is edited: what the picker changed, whether that
 * differs from the groups they started with, and the group ids to save.
 */
class GroupStateManager(private val original: List<GroupCategory>) {

    private var categories: List<GroupCategory> = original

    fun hasCategories(): Boolean = categories.isNotEmpty()

    fun getCategories(): List<GroupCategory> = categories.sortedBy { it.position }

    /** The kind with id [categoryId] and its groups, as the picker opens it; null for an unknown id. */
    fun getGroupInfo(categoryId: String): GroupInfo? =
        categories.firstOrNull { it.id == categoryId }?.let { GroupInfo.create(it, it.groups) }

    /** Takes the groups the picker answered for one kind. */
    fun updateGroup(groupInfo: GroupInfo) {
        categories = categories.map { if (it.id == groupInfo.id) it.withGroups(groupInfo.groups) else it }
    }

    /** True when some kind holds other groups than it started with (order aside). */
    fun hasChanges(): Boolean = getGroupSelections().toSet() != idsOf(original).toSet()

    /** The ids of all the user's groups, of every kind. */
    fun getGroupSelections(): List<String> = idsOf(categories)

    private fun idsOf(categories: List<GroupCategory>) = categories.flatMap { category -> category.groups.map { it.groupId } }

    override fun toString() = "GroupStateManager(categories=$categories)"

    companion object {
        /** One kind per registration step of the user's company, in the company's order. */
        @JvmStatic
        fun fromUser(user: User2): GroupStateManager {
            val groups = user.selectedRegistrationGroups
            val vettedIds = groups.vettedGroups.map { it.id }.toSet()
            return GroupStateManager(user.company.getGroupSettings().mapIndexed { index, step ->
                val items = groups.selectedGroups.filter { it.regStepId == step.id }.map { GroupItem.from(it) }
                GroupCategory(step.id, step.title, step.instruction, index, items, vettedIds)
            })
        }
    }
}
