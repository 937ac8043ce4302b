package unnamed

/** Makes the rows of the hierarchy's list of groups. */
object HierarchyGroupItemFactory {

    @JvmStatic
    fun create(group: HierarchyGroup): HierarchyGroupItem = HierarchyGroupItem(group)
}
