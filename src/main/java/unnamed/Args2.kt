/*
 * Carries a chat thread's id, title and type between screens as a Parcelable with a hand-written
 * parcel round trip. writeToParcel writes a 1 or 0 presence flag before the optional id, then the
 * title, then the type's enum name. ArgsCreator reads them back in that same order, so both sides
 * must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class Args2(
    val rawThreadId: ChatThreadId? = null,
    val threadTitle: String = "",
    val threadType: ChatType = ChatType.UNKNOWN) : Parcelable {

    /**
     * Throws when rawThreadId is null, so callers should check isComplete first; isComplete also
     * requires a non-empty title.
     */
    val threadId: ChatThreadId
        get() = rawThreadId!!

    fun isComplete() = rawThreadId != null && threadTitle.isNotEmpty()

    override fun toString(): String {
        return "Args(rawThreadId=$rawThreadId, threadTitle=$threadTitle, threadType=$threadType)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            rawThreadId?.let {
                writeInt(1)
                it.writeToParcel(out, flags)
            } ?: writeInt(0)
            writeString(threadTitle)
            writeString(threadType.name)
        }
    }

    class ArgsCreator : Parcelable.Creator<Args2> {
        override fun createFromParcel(parcel: Parcel): Args2 {
            return Args2(
                if (parcel.readInt() == 0) null else ChatThreadId.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                ChatType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Args2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Args2> = ArgsCreator()
    }
}

/** The names the participants screens give the same arguments. */
typealias ChatParticipantArgs = Args2
typealias Args = Args2
