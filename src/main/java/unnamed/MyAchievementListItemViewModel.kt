/*
 * Shows one user pin in the list. The factory flattens a UserPin into display fields. List diffing
 * treats two items as the same when their cheersId matches, and compares their contents with
 * data-class equality over every field.
 */
package unnamed

data class MyAchievementListItemViewModel(
    override val cheersId: Int,
    val pinId: Int,
    override val pinName: String,
    override val pinIcon: ImageSource,
    override val createdDate: String,
    override val showUnreadIndicator: Boolean
) : MyAchievementListItem, AchievementListItemContent {
    override fun isSameItem(other: Any?): Boolean {
        return other is MyAchievementListItemViewModel && this.cheersId == other.cheersId
    }

    override fun areContentsSame(other: Any?): Boolean = other is MyAchievementListItemViewModel && this == other

    companion object Factory {
        /**
         * A null unread flag counts as read, so no indicator is shown. The created date is stored
         * as already-formatted text.
         */
        fun create(userPin: UserPin) = MyAchievementListItemViewModel(
            cheersId = userPin.id,
            pinId = userPin.pin.pinId,
            pinName = userPin.pin.pinName,
            pinIcon = ImageSource.RemoteImage.fromUrl(userPin.pin.url),
            createdDate = DateFormatter.formatDate(userPin.createdAtDateTime),
            showUnreadIndicator = userPin.unread ?: false

        )
    }

    /**
     * Every instance returns this same constant view type.
     */
    override val viewType: Int
        get() = 11835008
}
