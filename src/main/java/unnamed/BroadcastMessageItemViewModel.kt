/*
 * Wraps one broadcast message as a parcelable list item. The factory builds it from a
 * BroadcastMessage, and writeToParcel and the creator carry it across a Parcel. The parcel layout
 * is positional, so the six writes and six reads must keep the same order and types. The read flag
 * is not written to the parcel and is not part of data-class equality, so isSameInstance ignores
 * it.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class BroadcastMessageItemViewModel(
    override val id: Long,
    override val title: String,
    override val date: LocalDateTime,
    override val message: String,
    override val broadcastMessageId: Long,
    val canUnsend: Boolean
) : Parcelable,
    BroadcastMessageItem {
    override var read: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Derived from canUnsend at construction, so a restored item gets it back from the parcelled
     * flag.
     */
    override val sendState: ClearOption = if (canUnsend) ClearOption.CAN_UNSEND else ClearOption.CAN_CLEAR

    override val viewType get(): Int = 1975

    override fun describeContents(): Int {
        return 0
    }

    override fun isSameItem(otherItem: Any): Boolean =
        otherItem is BroadcastMessageItemViewModel && otherItem.id == id

    override fun isSameInstance(otherItem: Any): Boolean =
        otherItem is BroadcastMessageItemViewModel && otherItem == this

    override fun getDateText(): String = DateFormats.formatChatTimeDefault(date)

    override fun writeToParcel(dest: Parcel, p1: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        // Written as Serializable, so createFromParcel must read it back with readSerializable and
        // a cast.
        dest.writeSerializable(date)
        dest.writeString(message)
        dest.writeLong(broadcastMessageId)
        // Stored as 1 or 0; the reader treats any non-zero value as true.
        dest.writeInt(if (canUnsend) 1 else 0)
    }

    class BroadcastMessageItemParcelCreator : Parcelable.Creator<BroadcastMessageItemViewModel> {
        override fun createFromParcel(parcel: Parcel): BroadcastMessageItemViewModel {
            // Reads in the exact order writeToParcel wrote; a null title or message string throws
            // at the !!.
            return BroadcastMessageItemViewModel(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readSerializable() as LocalDateTime,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(p0: Int): Array<BroadcastMessageItemViewModel?> {
            return arrayOfNulls(p0)
        }
    }

    companion object BroadcastMessageItemFactory {
        fun create(response: BroadcastMessage) : BroadcastMessageItemViewModel {
            // The item id is the negated broadcast id, e.g. broadcastMessageId 42 gives id -42
            // while broadcastMessageId stays 42.
            return BroadcastMessageItemViewModel(
                -1 * response.broadcastMessageId,
                response.title,
                response.sentDate,
                response.message,
                response.broadcastMessageId,
                response.canUnsend
            )
        }

        /** The feed screen's name for this factory. */
        val FACTORY: BroadcastMessageItemFactory get() = this

        @JvmField
        val CREATOR:  Parcelable.Creator<BroadcastMessageItemViewModel> = BroadcastMessageItemParcelCreator()
    }
}
