/*
 * Parcelable list row for one public cheer, built from a UserPin and matched by cheers id for list
 * diffing. The companion factory copies sender, pin and message data into display-ready fields.
 * writeToParcel and ParcelCreator carry the same twelve values in the same order, so a parceled
 * item is rebuilt field by field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PublicCheersListItemViewModel(override val cheersId: Int,
                            override val senderId: Int,
                            override val senderName: String,
                            override val senderProfileImage: ImageSource2,
                            override val createdDate: String,
                            override val message: String?,
                            override val defaultMessage: String,
                            val pinId: Int,
                            override val pinName: String,
                            override val pinIcon: ImageSource,
                            override val showOptionsMenuButton: Boolean,
                            override val isSenderBlocked: Boolean) : ProfilePin(), CheersListItem {

    companion object {
        /**
         * Same as fromUserPin, with the options and blocked flags passed straight through.
         */
        fun create(userPin: UserPin, blockingEnabled: Boolean, blocked: Boolean) = fromUserPin(userPin, blockingEnabled, blocked)


        fun fromUserPin(userPin: UserPin, canShowOptions: Boolean, senderBlocked: Boolean): PublicCheersListItemViewModel? {
            // A pin without a sender yields null, so callers get no row for it.
            userPin.sender ?: return null
            // A null first or last name becomes the text null in senderName, because nullable
            // strings are concatenated. The options button shows only when options are allowed and
            // a message exists.
            return PublicCheersListItemViewModel(
                    cheersId = userPin.id,
                    senderId = userPin.sender?.userId ?: -1,
                    senderName = userPin.sender?.firstName + " " + userPin.sender?.lastName,
                    senderProfileImage = ImageSource2.create(userPin.sender?.profilePhotoUrl),
                    createdDate = userPin.createdAtDateTime.toDisplayString(),
                    message = userPin.message,
                    defaultMessage = LocalizedStrings.getCheersDefaultMessage(userPin.sender?.firstName ?: "", userPin.pin.name),
                    pinId = userPin.pin.id,
                    pinName = userPin.pin.name,
                    pinIcon = ImageSource.RemoteImage.fromUrl(userPin.pin.iconUrl),
                    showOptionsMenuButton = canShowOptions && userPin.message != null,
                    isSenderBlocked = senderBlocked)
        }

        /**
         * Platform lookup field for unparceling, exposed as a static field through JvmField.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PublicCheersListItemViewModel> = ParcelCreator
    }

    /**
     * Separates this row type from the info row, which reports 2.
     */
    override val viewType: Int
        get() = 1

    /**
     * Same row when the cheers id matches, while content equality compares all data class fields.
     */
    override fun isSameItem(o: Any?): Boolean = o is PublicCheersListItemViewModel && cheersId == o.cheersId

    override fun isContentSame(o: Any?): Boolean = o is PublicCheersListItemViewModel && this == o

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel exactly, and the booleans are written as 1 or 0 ints.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {

        writeInt(cheersId)
        writeInt(senderId)
        writeString(senderName)
        writeParcelable(senderProfileImage, flags)
        writeString(createdDate)
        writeString(message)
        writeString(defaultMessage)
        writeInt(pinId)
        writeString(pinName)
        writeParcelable(pinIcon, flags)
        writeInt(if (showOptionsMenuButton) 1 else 0)
        writeInt(if (isSenderBlocked) 1 else 0)
    }

    private object ParcelCreator : Parcelable.Creator<PublicCheersListItemViewModel> {

        /**
         * Reads in write order. Every string except message, and both images, is asserted
         * non-null, so a missing value throws.
         */
        override fun createFromParcel(input: Parcel): PublicCheersListItemViewModel = input.run {

            PublicCheersListItemViewModel(
                    readInt(),
                    readInt(),
                    readString()!!,
                    readParcelable<ImageSource2>(PublicCheersListItemViewModel::class.java.classLoader)!!,
                    readString()!!,
                    readString(),
                    readString()!!,
                    readInt(),
                    readString()!!,
                    readParcelable<ImageSource>(PublicCheersListItemViewModel::class.java.classLoader)!!,
                    readInt() != 0,
                    readInt() != 0)
        }

        override fun newArray(size: Int): Array<PublicCheersListItemViewModel?> = arrayOfNulls(size)
    }
}

typealias PublicCheersItem = PublicCheersListItemViewModel
