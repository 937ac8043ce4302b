package unnamed

/** A row of the signed-in user's own pin history: a cheer (public or private), an achievement or an unknown pin. */
interface Cheer : DiffItem {
    val isPrivate: Boolean

    companion object {
        /** The rows of the received [pins], in their order; cheers without a sender are left out. */
        fun mapFromLifetimePoints(pins: List<UserPin>, userPrefs: UserPreferences): List<Cheer> = pins.mapNotNull { userPin ->
            when (userPin.pin.type) {
                ReactionType2.CHEERS -> MyCheersListItemViewModel.fromUserPin(userPin, userPrefs.isBlocked(userPin.sender?.userId))
                ReactionType2.ACHIEVEMENT -> MyAchievementListItemViewModel.create(userPin)
                ReactionType2.UNKNOWN -> UnknownPinItem.create(userPin)
            }
        }
    }
}
