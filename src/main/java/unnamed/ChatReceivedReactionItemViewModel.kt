/*
 * Holds a reaction type with its count and a hasReacted flag, compared by value.
 */
package unnamed

data class ChatReceivedReactionItemViewModel(
        val reactionType: ChatRowData,
        val count: Int,
        val hasReacted: Boolean
) {

    /**
     * Compares the same three values that the data class hashCode uses, which keeps equals and
     * hashCode consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatReceivedReactionItemViewModel) return false

        if (reactionType != other.reactionType) return false
        if (count != other.count) return false
        if (hasReacted != other.hasReacted) return false

        return true
    }
}
