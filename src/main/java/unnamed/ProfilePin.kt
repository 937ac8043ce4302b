/*
 * Turns user pins into profile list items: buildPins walks the pins in order, asks create for an
 * item per pin and drops each pin that yields none.
 */
package unnamed

abstract class ProfilePin : ListItem {

    companion object {

        fun create(userPin: UserPin, blockingEnabled: Boolean, blocked: Boolean): ProfilePin? {
            val isPrivate = userPin.isPrivate
            // Privacy matters only for cheers, and the blocking flags reach only public cheers
            // items. Any type other than the three listed gives null.
            return when (userPin.pin.type) {
                ReactionType2.CHEERS -> {
                    if (isPrivate) PrivateCheersListItemViewModel.create(userPin) else PublicCheersItem.create(userPin, blockingEnabled, blocked)
                }
                ReactionType2.ACHIEVEMENT -> PublicAchievementListItemViewModel.create(userPin)
                ReactionType2.UNKNOWN -> UnknownPinItem.create(userPin)
                else -> null
            }
        }

        fun buildPins(userPins: List<UserPin>, userPrefs: UserPreferences): List<ProfilePin> {
            val res = mutableListOf<ProfilePin>()
            for (userPin in userPins) {
                // The sender may be null, and its id is passed to isBlocked as it is.
                val blocked = userPrefs.isBlocked(userPin.sender?.userId)
                val cheers = create(userPin, userPrefs.hasUserBlockingFeature(), blocked)
                if (cheers != null) {
                    res.add(cheers)
                }
            }
            return res
        }
    }
}
