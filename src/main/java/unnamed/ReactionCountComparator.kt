/*
 * Orders chat message reactions by the date each was first given, comparing those dates with
 * compareNullable.
 */
package unnamed

import java.util.Comparator

class ReactionCountComparator : Comparator<ChatMessageReaction> {
    override fun compare(first: ChatMessageReaction, second: ChatMessageReaction): Int {
        return compareNullable(first.firstReactionDate, second.firstReactionDate)
    }
}
