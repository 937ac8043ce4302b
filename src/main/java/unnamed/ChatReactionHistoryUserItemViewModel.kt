package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * User item to be displayed in the React History screen.
 *
 * @property chatUserId The identifier for the chat user reacting.
 * @property userName The name of the user reacting.
 * @property nudgeUserId The API identifier for the user reacting.
 * @property rawReactionDate The date of the creation of the reaction as a long of milliseconds from epoch.
 * @property profileImage The image source to the profile picture of the user reacting.
 */
@Parcelize
data class ChatReactionHistoryUserItemViewModel(
    val chatUserId: ChatUserId, val userName: String, val nudgeUserId: Int, val rawReactionDate: Long, val profileImage: ImageSource2
) : DiffItem, Parcelable {

    override fun isSameItem(other: Any?): Boolean {
        // Matches on chatUserId alone, so two reactions by the same user count as the same item.
        return other is ChatReactionHistoryUserItemViewModel && other.chatUserId == chatUserId
    }

    override fun isContentEqual(other: Any?): Boolean {
        // Compares all five properties, so a new date or image counts as changed content for the
        // same user.
        return other is ChatReactionHistoryUserItemViewModel && other == this
    }

    override val itemType get(): Int {
        return 91432253
    }

    companion object Factory {

        /**
         * The reaction's date is stored unchanged, and its photo URL is wrapped through
         * ImageSource2.create.
         */
        fun fromReaction(userReaction: ChatThreadUserReaction): ChatReactionHistoryUserItemViewModel {
            return ChatReactionHistoryUserItemViewModel(
                chatUserId = userReaction.userId,
                userName = userReaction.name,
                nudgeUserId = userReaction.nudgeUserId,
                rawReactionDate = userReaction.date,
                profileImage = ImageSource2.create(userReaction.photoUrl)
            )
        }
    }
}
