package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The users who gave one reaction to a message, as the reaction history lists them: the current
 * user first, then the others by when they reacted.
 */
@Parcelize
data class ReactionUserMapper(val users: List<ChatReactionHistoryUserItemViewModel>) : Parcelable {

    val items: List<ViewItem> get() = users

    companion object {
        val mapper get() = this

        fun map(currentUserId: ChatUserId, reactions: List<ChatThreadUserReaction>): ReactionUserMapper =
            ReactionUserMapper(
                reactions.sortedWith(compareBy({ it.userId != currentUserId }, { it.date }))
                    .map { ChatReactionHistoryUserItemViewModel.fromReaction(it) }
            )
    }
}
