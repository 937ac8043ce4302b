package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * How many times a message got one reaction, and when it first got it (server millis, null when
 * not recorded).
 */
data class ChatMessageReaction(
    val reactionType: ChatRowData,
    val count: Int,
    val firstReactionDate: Long?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        reactionType.writeToParcel(out, flags)
        out.writeInt(count)
        if (firstReactionDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(firstReactionDate)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatMessageReaction> {
        val FACTORY get() = this

        /**
         * Reads a message's "reactions" node: emoji key to { count, first_reaction_date }. Keys no
         * reaction type has and values that are not maps are skipped; a missing count is zero.
         */
        fun parseReactions(reactions: Map<*, *>?): Map<ChatRowData, ChatMessageReaction> {
            if (reactions == null) return emptyMap()
            return reactions.entries.mapNotNull { entry ->
                val reactionType = ChatRowData.fromKey(entry.key as? String) ?: return@mapNotNull null
                val value = entry.value as? Map<*, *> ?: return@mapNotNull null
                val count = (value["count"] as? Number)?.toInt() ?: 0
                val firstReactionDate = (value["first_reaction_date"] as? Number)?.toLong()
                reactionType to ChatMessageReaction(reactionType, count, firstReactionDate)
            }.toMap()
        }

        override fun createFromParcel(parcel: Parcel): ChatMessageReaction = ChatMessageReaction(
            reactionType = ChatRowData.createFromParcel(parcel),
            count = parcel.readInt(),
            firstReactionDate = if (parcel.readInt() == 0) null else parcel.readLong()
        )

        override fun newArray(size: Int): Array<ChatMessageReaction?> = arrayOfNulls(size)
    }
}
