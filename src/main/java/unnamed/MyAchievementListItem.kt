package unnamed

/** An achievement of the signed-in user's own pin history, marked while it is new. */
interface MyAchievementListItem : AchievementListItemContent, Cheer {
    val cheersId: Int
    val showUnreadIndicator: Boolean

    override val isPrivate: Boolean get() = false
}

typealias AchievementViewable = MyAchievementListItem
