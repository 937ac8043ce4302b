/*
 * Represents one received cheer as an immutable list row that can be diffed and parceled.
 * fromUserPin builds the row from a UserPin. The diff methods compare rows by cheersId for
 * identity and by full data-class equality for content. writeToParcel and CheersItemCreator copy
 * all thirteen properties in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class MyCheersListItemViewModel(
    override val cheersId: Int,
    override val senderId: Int,
    override val senderName: String,
    override val senderProfileImage: ImageSource2,
    override val isSenderBlocked: Boolean,
    override val createdDate: String,
    override val message: String?,
    override val defaultMessage: String,
    val pinId: Int,
    override val pinName: String,
    override val pinIcon: ImageSource,
    override val showUnreadIndicator: Boolean,
    override val isPrivate: Boolean) : Item, Parcelable {
    override val viewType: Int
        get() = 1

    /**
     * Identity is the cheer id alone, so a row whose message or unread flag changed is still the
     * same row, and only its content differs.
     */
    override fun isSameItem(other: Any?): Boolean {
        return other is MyCheersListItemViewModel
                && other.cheersId == cheersId
    }

    override fun isSameContent(other: Any?): Boolean {
        return other is MyCheersListItemViewModel && this == other
    }

    override fun describeContents() = 0

    /**
     * Writes booleans as 1 or 0 and the nullable message with writeString. The order here must
     * match the argument order in createFromParcel exactly, or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(cheersId)
            writeInt(senderId)
            writeString(senderName)
            writeParcelable(senderProfileImage, flags)
            writeInt(if (isSenderBlocked) 1 else 0)
            writeString(createdDate)
            writeString(message)
            writeString(defaultMessage)
            writeInt(pinId)
            writeString(pinName)
            writeParcelable(pinIcon, flags)
            writeInt(if (showUnreadIndicator) 1 else 0)
            writeInt(if (isPrivate) 1 else 0)
        }
    }

    class CheersItemCreator : Parcelable.Creator<MyCheersListItemViewModel> {
        /**
         * Every string except message is read with !!, so a null in any of those slots throws.
         * Both image sources are loaded with this class's class loader.
         */
        override fun createFromParcel(parcel: Parcel): MyCheersListItemViewModel {
            return MyCheersListItemViewModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable<ImageSource2>(MyCheersListItemViewModel::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable<ImageSource>(MyCheersListItemViewModel::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MyCheersListItemViewModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MyCheersListItemViewModel> = CheersItemCreator()

        /**
         * Returns null when the UserPin has no sender. The blocked flag comes from the caller's
         * containsBlockedContacts rather than from the sender, and a missing unread value counts
         * as false.
         */
        fun fromUserPin(userPin: UserPin, containsBlockedContacts: Boolean): MyCheersListItemViewModel? =
            userPin.sender?.let {
                MyCheersListItemViewModel(
                    userPin.id,
                    userPin.sender?.userId ?: -1,
                    "${userPin.sender?.firstName} ${userPin.sender?.lastName}".trim(),
                    ImageSource2.create(userPin.sender?.profilePhotoUrl),
                    containsBlockedContacts,
                    DateFormats.formatDate(userPin.createdAtDateTime),
                    userPin.message,
                    LocalizedStrings.getCheersDefaultMessage(
                        userPin.sender?.firstName ?: "",
                        userPin.pin.name),
                    userPin.pin.id,
                    userPin.pin.name,
                    ImageSource.RemoteImage.fromUrl(userPin.pin.iconUrl),
                    userPin.unread ?: false,
                    userPin.isPrivate
                )
            }
    }
}
