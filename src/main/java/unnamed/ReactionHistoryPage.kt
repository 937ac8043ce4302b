package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A page of the reaction history: one reaction and the users who gave it. */
data class ReactionHistoryPage(val reactionType: ChatRowData, val reactionHistoryListViewModel: ReactionUserMapper) : Parcelable {

    /** The page's title: the emoji and how many gave it ("🎉 2"). */
    fun buildCountLabel(): String = "${reactionType.unicode} ${reactionHistoryListViewModel.users.size}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        reactionType.writeToParcel(out, flags)
        out.writeParcelable(reactionHistoryListViewModel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReactionHistoryPage> {
            override fun createFromParcel(parcel: Parcel) = ReactionHistoryPage(
                ChatRowData.createFromParcel(parcel),
                parcel.readParcelable(ReactionUserMapper::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<ReactionHistoryPage?> = arrayOfNulls(size)
        }
    }
}
