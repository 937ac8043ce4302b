package unnamed

/** One of the user's groups on the edit profile screen: its id and name. */
data class GroupItem(val groupId: String, val groupName: String) {

    val name: String get() = groupName

    companion object {
        @JvmStatic
        fun from(group: RegistrationGroup) = GroupItem(group.id, group.name)
    }
}
