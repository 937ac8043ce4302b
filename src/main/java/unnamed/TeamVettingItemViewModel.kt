/*
 * Builds list rows for team members under vetting from hierarchy users and supplies the identity,
 * content and text checks a list needs. The companion's factories copy the user's id, names and
 * image, flatten the user's groups into one multi-line info string, and set the buttons in one of
 * three ways: none shown, both shown with the given selection, or only the negative one shown with
 * isSelected as its selection state. Diffing matches rows on user id alone, then compares all nine
 * properties through equals, whose fields hashCode mirrors.
 */
package unnamed

/**
 * ViewModel for a vettable team member.
 */
class TeamVettingItemViewModel(
    override val userId: String,
    val firstName: String,
    val lastName: String,
    override val profileImage: ImageSource2,
    override val userInfo: String?,
    override val canShowPositiveButton: Boolean,
    override val canShowNegativeButton: Boolean,
    override val isPositiveButtonSelected: Boolean,
    override val isNegativeButtonSelected: Boolean
) : VettingItem {

    /**
     * Identity for list diffing: rows for the same user id count as the same item even when
     * buttons or info differ, and an object of any other type never does.
     */
    override fun isSameItem(other: Any): Boolean = when (other) {
        is TeamVettingItemViewModel -> other.userId == userId
        else -> false
    }

    /**
     * Every instance reports the same view type, 1.
     */
    override fun viewType() = 1

    /**
     * Content check falls back to full equals, so a change in any of the nine properties, such as
     * toggling a button selection, marks the row as changed.
     */
    override fun isSameContent(other: Any): Boolean = when (other) {
        is TeamVettingItemViewModel -> other == this
        else -> false
    }

    /**
     * Joins first and last name with one space, so an empty first name leaves a leading space; for
     * example "" and "B" give " B".
     */
    override fun displayName() = "$firstName $lastName"

    /**
     * Null, empty or whitespace-only info all count as absent; because the factories pass the
     * joined groups, a user with no groups gets "" and this returns false.
     */
    override fun hasUserInfo() = !userInfo.isNullOrBlank()

    /**
     * Checks all nine properties in turn and returns false at the first mismatch; only another
     * TeamVettingItemViewModel can be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TeamVettingItemViewModel) {
            return false
        }

        val item = other
        if (userId != item.userId) {
            return false
        }
        if (firstName != item.firstName) {
            return false
        }
        if (lastName != item.lastName) {
            return false
        }
        if (profileImage != item.profileImage) {
            return false
        }
        if (userInfo != item.userInfo) {
            return false
        }
        if (canShowPositiveButton != item.canShowPositiveButton) {
            return false
        }
        if (canShowNegativeButton != item.canShowNegativeButton) {
            return false
        }
        if (isPositiveButtonSelected != item.isPositiveButtonSelected) {
            return false
        }
        return isNegativeButtonSelected == item.isNegativeButtonSelected
    }

    /**
     * Uses the 31-multiplier scheme over the same nine properties that equals compares, with a
     * null userInfo contributing 0, so rows that equals matches get the same hash.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + profileImage.hashCode()
        result = 31 * result + (userInfo?.hashCode() ?: 0)
        result = 31 * result + canShowPositiveButton.hashCode()
        result = 31 * result + canShowNegativeButton.hashCode()
        result = 31 * result + isPositiveButtonSelected.hashCode()
        result = 31 * result + isNegativeButtonSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyTeamVettingItemViewModel(userId=$userId, firstName=$firstName, lastName=$lastName, profileImage=$profileImage, userInfo=$userInfo, canShowPositiveButton=$canShowPositiveButton, canShowNegativeButton=$canShowNegativeButton, isPositiveButtonSelected=$isPositiveButtonSelected, isNegativeButtonSelected=$isNegativeButtonSelected)"
    }

    companion object Factory {

        /**
         * Joins the user's groups as `label: value`, one per line.
         */
        fun joinGroups(groups: List<HierarchyGroup>): String = buildString {
            // Each group becomes "label: value", with a newline between entries but none after the
            // last; for example, two groups give "A: x\nB: y", and an empty list gives "".
            groups.forEachIndexed { index, hierarchyUserGroup ->
                append(hierarchyUserGroup.label())
                append(": ")
                append(hierarchyUserGroup.value())
                if (index != groups.lastIndex) {
                    append("\n")
                }
            }
        }

        /**
         * Maps a hierarchy user to a list item VM without buttons.
         *
         * @param vettingUser the user to be mapped
         */
        @JvmStatic
        fun fromHierarchyUser(
            vettingUser: HierarchyUser
        ) = TeamVettingItemViewModel(
            userId = vettingUser.userId,
            firstName = vettingUser.firstName,
            lastName = vettingUser.lastName,
            profileImage = ImageSource2.create(vettingUser.imageUrl),
            userInfo = joinGroups(vettingUser.groups),
            canShowPositiveButton = false,
            canShowNegativeButton = false,
            isPositiveButtonSelected = false,
            isNegativeButtonSelected = false
        )

        /**
         * Maps a hierarchy user to a list item VM with both buttons shown and their states set.
         *
         * @param vettingUser              the user to be mapped
         * @param isPositiveButtonSelected flag to indicate if the positive button is selected
         * @param isNegativeButtonSelected flag to indicate if the negative button is selected
         */
        @JvmStatic
        fun fromHierarchyUserWithButtons(
            vettingUser: HierarchyUser,
            isPositiveButtonSelected: Boolean,
            isNegativeButtonSelected: Boolean
        ) = TeamVettingItemViewModel(
            userId = vettingUser.userId,
            firstName = vettingUser.firstName,
            lastName = vettingUser.lastName,
            profileImage = ImageSource2.create(vettingUser.imageUrl),
            userInfo = joinGroups(vettingUser.groups),
            canShowPositiveButton = true,
            canShowNegativeButton = true,
            isPositiveButtonSelected = isPositiveButtonSelected,
            isNegativeButtonSelected = isNegativeButtonSelected
        )

        /**
         * Maps a hierarchy user to a list item VM with selection state set.
         *
         * @param vettingUser the user to be mapped
         * @param isSelected  flag to indicate if vm is selected
         */
        @JvmStatic
        fun fromHierarchyUserWithSelection(
            vettingUser: HierarchyUser,
            isSelected: Boolean
        ) = TeamVettingItemViewModel(
            userId = vettingUser.userId,
            firstName = vettingUser.firstName,
            lastName = vettingUser.lastName,
            profileImage = ImageSource2.create(vettingUser.imageUrl),
            userInfo = joinGroups(vettingUser.groups),
            canShowPositiveButton = false,
            canShowNegativeButton = true,
            isPositiveButtonSelected = false,
            isNegativeButtonSelected = isSelected
        )

    }

}
