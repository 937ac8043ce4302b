/*
 * Carries a chat thread id and title between Android components as a Parcelable. writeToParcel
 * writes the id and then the title, so createFromParcel has to read them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ChatEditNameArgs(
    val threadId: ChatThreadId,
    val threadTitle: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        threadId.writeToParcel(parcel, flags)
        parcel.writeString(threadTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatEditNameArgs> {
        override fun createFromParcel(parcel: Parcel): ChatEditNameArgs {
            // The id is read before the title, matching the order used in writeToParcel.
            return ChatEditNameArgs(ChatThreadId.CREATOR.createFromParcel(parcel), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ChatEditNameArgs?> {
            return arrayOfNulls(size)
        }
    }
}
