/*
 * Parcelable holder of the reaction history pages shown in a pager. fromReactions builds one page
 * per row by mapping its reactions to users. It drops pages that end up with no users and orders
 * the rest by reactionOrder. writeToParcel writes the page count and then each page; CREATOR reads
 * the count and then that many pages, so both sides must keep this order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ChatReactionHistoryViewPagerModel(val pages: List<ReactionHistoryPage>): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many pages to read back.
        out.writeInt(pages.size)
        pages.forEach { it.writeToParcel(out, flags) }
    }

    companion object {

        fun fromReactions(
            currentUserId: ChatUserId,
            threadUserReactions: Map<ChatRowData, List<ChatThreadUserReaction>>,
            reactionOrder: Map<ChatRowData, Int>
        ): ChatReactionHistoryViewPagerModel {
            // Sorting compares reactionOrder values. For orders A=1 and B=0, B comes before A. A
            // missing key gives null, which compareValues puts before any number.
            val pages = threadUserReactions.map { (row, reactions) ->
                ReactionHistoryPage(
                    row, ReactionUserMapper.mapper.map(currentUserId, reactions)
                )
            }.filter { it.reactionHistoryListViewModel.users.isNotEmpty() }.sortedWith { page1, page2 ->
                compareValues(reactionOrder[page1.reactionType], reactionOrder[page2.reactionType])
            }

            return ChatReactionHistoryViewPagerModel(pages)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatReactionHistoryViewPagerModel> {
            override fun createFromParcel(parcel: Parcel): ChatReactionHistoryViewPagerModel {
                val pageCount = parcel.readInt()
                val pages = ArrayList<ReactionHistoryPage>(pageCount)

                for (i in 0 until pageCount) {
                    pages.add(ReactionHistoryPage.CREATOR.createFromParcel(parcel))
                }
                return ChatReactionHistoryViewPagerModel(pages)
            }

            override fun newArray(size: Int): Array<ChatReactionHistoryViewPagerModel?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
       return 0
    }
}

/** The name the pager adapter gives the same model. */
typealias ReactionHistoryPagerModel = ChatReactionHistoryViewPagerModel
