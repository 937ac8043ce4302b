/*
 * Defines the closed set of entries a bottom sheet can list, each with a localized title, an icon
 * and an ActionStyle, and each able to travel through an Android Parcel. Marker sub-interfaces
 * group the entries by the screen they serve. One entry can belong to several groups, so callers
 * narrow an entry with a when over a sub-interface. Entries without data are singleton objects
 * that write one placeholder int, while data-carrying entries write only their constructor fields.
 * Title, style and icon are never parcelled and are rebuilt from LocalizedStrings and
 * IconDrawables when an entry is recreated. Each entry exposes a static CREATOR backed by a nested
 * creator class, which must read fields back in exactly the order writeToParcel wrote them.
 */
package com.elmemex.common.view.bottomsheet

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import unnamed.BroadcastMessageItem
import unnamed.ChatMessageId
import unnamed.ChatMessageItemViewModel
import unnamed.CheersListItem
import unnamed.IconDrawables
import unnamed.Item
import unnamed.LocalizedStrings
import unnamed.Viewable

/**
 * A list item in a bottom sheet.
 */
sealed interface BottomSheetItem: Parcelable {
    /**
     * Every implementation fills this from LocalizedStrings when the object or instance is
     * created, so it is never written to a Parcel and is recomputed after unparcelling.
     */
    val title: String
    /**
     * Every implementation returns a fixed constant from a getter instead of storing a field, so
     * the style of an entry type can never differ between instances.
     */
    val style: ActionStyle
    /**
     * Taken from IconDrawables at construction and, like the title, rebuilt rather than parcelled.
     */
    val icon: Drawable

    /**
     * Defines an action the user can take on a broadcast message.
     */
    sealed interface SheetItemMarker: BottomSheetItem

    /**
     * Defines an action the user can take on a message in the
     * context of the Spark flow.
     */
    sealed interface SparkAction: BottomSheetItem

    /**
     * Defines an action the user can take on
     * a registration photo.
     */
    sealed interface PhotoAction: BottomSheetItem

    /**
     * An action that cancels a new spark by clearing or deleting it.
     */
    sealed interface DeleteAction: BottomSheetItem

    /**
     * Defines an action the user can take on a message in the
     * context of the chat
     */
    sealed interface MessageAction: BottomSheetItem

    /**
     * Defines an action the user can take on a chat instance at the top-level
     * of the chat, like adding participants, editing the chat or leaving
     * the chat
     */
    sealed interface ChatAction: BottomSheetItem

    /**
     * Defines an action the user can take on a chat for a single-instance action
     * like viewing participants.
     */
    sealed interface ChatSingletonAction: BottomSheetItem

    /**
     * Defines an action on the participants of a chat.
     */
    sealed interface ParticipantsAction: BottomSheetItem

    // The shorter names that the sheet's callers use for the items below.
    typealias DeleteItem = ViewableDeleteItem
    typealias MarkPublicItem = ViewableMarkPublicItem
    typealias MarkPrivateItem = ViewableMarkPrivateItem
    /**
     * The two report aliases lead to unrelated types: MyCheersReportMessageItem carries an Item
     * and is a PrivacyAction, while PublicCheersReportMessageItem carries a CheersListItem and is
     * a CheersReportAction.
     */
    typealias MyCheersReportMessageItem = MyCheersViewableReportMessageItem
    typealias PublicCheersReportMessageItem = ViewableReportMessageItem

    /**
     * Adds participants to the chat.
     */
    object ChatAddParticipantsItem : ChatAction, ChatSingletonAction {
        /**
         * Evaluated once, when the object is first initialized, so this singleton keeps the string
         * it got at that moment for the life of the process.
         */
        override val title: String = LocalizedStrings.getChatAddParticipants()
        override val style: ActionStyle
            get() = ActionStyle.POSITIVE
        override val icon: Drawable = IconDrawables.getChatAddUsersIcon()
        @JvmField val CREATOR: Parcelable.Creator<ChatAddParticipantsItem> = ChatAddParticipantsCreator()

        /**
         * Zero tells Parcel that the entry holds no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * A singleton has no state, so it writes one placeholder int of 1.
         * ChatAddParticipantsCreator reads and discards that int and returns this same object, so
         * == and identity checks still hold after a round trip. The write and the read must stay
         * paired, or every later field in the same parcel is read one int off.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Shows the participants of the chat.
     */
    object ChatParticipantsItem : ParticipantsAction, ChatSingletonAction {
        /**
         * Unlike the other three chat entries this one is not a ChatAction. A when over ChatAction
         * does not see it, but a when over ChatSingletonAction does.
         */
        override val title: String = LocalizedStrings.getChatViewParticipants()
        override val style: ActionStyle
            get() = ActionStyle.POSITIVE
        override val icon: Drawable = IconDrawables.getChatParticipantsIcon()
        @JvmField val CREATOR: Parcelable.Creator<ChatParticipantsItem> = ChatParticipantsCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Placeholder matched by the single readInt in ChatParticipantsCreator.
            out.writeInt(1)
        }
    }

    /**
     * Edits the name of the chat.
     */
    object ChatEditItem : ChatAction, ChatSingletonAction {
        override val title: String = LocalizedStrings.getChatEditName()
        override val style: ActionStyle
            get() = ActionStyle.POSITIVE
        override val icon: Drawable = IconDrawables.getChatEditIcon()
        @JvmField val CREATOR: Parcelable.Creator<ChatEditItem> = ChatEditCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Same one-int layout as the other singletons; ChatEditCreator consumes it.
            out.writeInt(1)
        }
    }

    /**
     * Leaves the chat.
     */
    object ChatLeaveItem : ChatAction, ChatSingletonAction {
        override val title: String = LocalizedStrings.getChatLeave()
        override val style: ActionStyle
            get() = ActionStyle.POSITIVE
        override val icon: Drawable = IconDrawables.getChatLeaveIcon()
        @JvmField val CREATOR: Parcelable.Creator<ChatLeaveItem> = ChatLeaveCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Read back and ignored by ChatLeaveCreator.
            out.writeInt(1)
        }
    }

    /**
     * Defines an action the user can take on a My Cheers item
     */
    sealed interface PrivacyAction: BottomSheetItem {
        /**
         * May be null; writeParcelable then records a null marker and readParcelable returns null,
         * so a missing target survives the round trip.
         */
        val viewable: Item?
    }

    /**
     * Defines an action the user can take on a public cheers item
     */
    sealed interface CheersReportAction: BottomSheetItem {
        /**
         * Narrower than PrivacyAction's Item: ViewableReportMessageItem is the only implementation
         * and carries a CheersListItem.
         */
        val viewable: CheersListItem?
    }

    /**
     * Activates the camera for the user to take a photo.
     */
    object CameraItem: PhotoAction {
        /**
         * Like every singleton title here, it is read once, when CameraItem is first used.
         */
        override val title: String = LocalizedStrings.getRegisterPhotoConfirmationUploadCamera()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getCameraIcon()

        @JvmField val CREATOR: Parcelable.Creator<CameraItem> = CameraCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Consumed by the readInt in CameraCreator so the parcel position stays aligned.
            out.writeInt(1)
        }
    }

    /**
     * Allows selecting a photo from the user's photo library.
     */
    object PhotoLibraryItem: PhotoAction {
        override val title: String = LocalizedStrings.getRegisterPhotoConfirmationUploadLibrary()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getPhotoLibraryIcon()

        @JvmField val CREATOR: Parcelable.Creator<PhotoLibraryItem> = PhotoLibraryCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Consumed and discarded by PhotoLibraryCreator.
            out.writeInt(1)
        }
    }

    /**
     * Deletes the spark viewable.
     */
    data class ViewableDeleteItem(val viewable: Viewable?): SparkAction {
        /**
         * Computed per instance in the class body, so it lies outside the generated equals,
         * hashCode and copy. Two ViewableDeleteItem values compare equal whenever their viewables
         * do.
         */
        override val title: String = LocalizedStrings.getSparkMoreActionSheetDelete()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getDeleteIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the viewable is written. ViewableDeleteCreator reads it back with
            // readParcelable, and the constructor recomputes title and icon.
            out.writeParcelable(viewable, flags)
        }

        /**
         * Short label for logs; only the constructor field is shown.
         */
        override fun toString() = "Delete(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ViewableDeleteItem> = ViewableDeleteCreator()
        }
    }

    /**
     * Cancels a new spark by clearing it.
     */
    object NewSparkCancelClearItem: DeleteAction {
        override val title: String = LocalizedStrings.getNewSparkCancelClearMessage()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getDeleteIcon()

        @JvmField val CREATOR: Parcelable.Creator<NewSparkCancelClearItem> = NewSparkCancelClearCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Placeholder paired with the readInt in NewSparkCancelClearCreator.
            out.writeInt(1)
        }
    }

    /**
     * Cancels a new spark by deleting it.
     */
    object NewSparkCancelDeleteItem: DeleteAction {
        override val title: String = LocalizedStrings.getNewSparkCancelDeleteMessage()

        /**
         * One of only two entries styled NEGATIVE; ChatDeleteItem is the other.
         */
        override val style: ActionStyle
            get() = ActionStyle.NEGATIVE

        /**
         * Differs from the plain delete icon on NewSparkCancelClearItem, so the two DeleteAction
         * entries show different icons.
         */
        override val icon: Drawable = IconDrawables.getDeleteForeverIcon()

        @JvmField val CREATOR: Parcelable.Creator<NewSparkCancelDeleteItem> = NewSparkCancelDeleteCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Defines an action the user can take on a My Cheers item
     */
    data class ViewableMarkPrivateItem(override val viewable: Item?): PrivacyAction {
        /**
         * Equality covers only viewable, so a MarkPrivate and a MarkPublic entry for the same item
         * are still unequal because their classes differ.
         */
        override val title: String = LocalizedStrings.getMyCheersMarkPrivate()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getLockIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The incoming flags are passed through, so the Item's own writeToParcel sees the same
            // flags the sheet was written with.
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "MarkPrivate(viewable=$viewable)"

        companion object {
            /**
             * Read with this class's class loader in ViewableMarkPrivateCreator.
             */
            @JvmField val CREATOR: Parcelable.Creator<ViewableMarkPrivateItem> = ViewableMarkPrivateCreator()
        }
    }

    /**
     * Defines an action the user can take on a My Cheers item
     */
    data class ViewableMarkPublicItem(override val viewable: Item?): PrivacyAction {
        override val title: String = LocalizedStrings.getMyCheersMarkPublic()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getPublicIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Same layout as ViewableMarkPrivateItem; only the entry type tells the two apart
            // after unparcelling.
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "MarkPublic(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ViewableMarkPublicItem> = ViewableMarkPublicCreator()
        }
    }

    /**
     * Reports the public cheers item
     */
    data class ViewableReportMessageItem(override val viewable: CheersListItem?): CheersReportAction {
        /**
         * Shares this title and the report icon with four other report entries, so callers tell
         * them apart by type, not by text.
         */
        override val title: String = LocalizedStrings.getReportMessageButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getReportIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // A CheersListItem, not an Item, so ViewableReportMessageCreator must resolve a
            // different class from the parcel.
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "PublicCheersReportMessage(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ViewableReportMessageItem> = ViewableReportMessageCreator()
        }
    }

    /**
     * Reports the My Cheers item
     */
    data class MyCheersViewableReportMessageItem(override val viewable: Item?): PrivacyAction {
        /**
         * Although it reports, it implements PrivacyAction. It therefore carries an Item and must
         * be handled by any exhaustive when over PrivacyAction next to the two mark entries.
         */
        override val title: String = LocalizedStrings.getReportMessageButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getReportIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "MyCheersReportMessage(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<MyCheersViewableReportMessageItem> = MyCheersViewableReportMessageCreator()
        }
    }

    /**
     * Report entry in the Spark group. It is a SparkAction alongside ViewableDeleteItem and
     * ViewLikesItem and carries a Viewable.
     */
    data class SparkReportMessageItem(val viewable: Viewable?): SparkAction {
        override val title: String = LocalizedStrings.getReportMessageButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getReportIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Parcelled with writeParcelable, so SparkReportMessageCreator reads it back with
            // readParcelable.
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "SparkReportMessage(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SparkReportMessageItem> = SparkReportMessageCreator()
        }
    }

    /**
     * Copies the text of a chat message.
     */
    data class CopyItem(val copyText: String?, val messageId: ChatMessageId?) : MessageAction {
        /**
         * Holds the text to copy and an optional message id; equality compares both.
         */
        override val title: String = LocalizedStrings.getCopyButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getContentCopyIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Layout is copyText, then a presence int, then the id's own fields only when present,
            // and CopyCreator reads in the same order. writeString accepts null, and readString
            // then returns null.
            out.writeString(copyText)
            // ChatMessageId is written inline through its own writeToParcel rather than
            // writeParcelable, so no class name enters the parcel and the reader must know the
            // type. The 0/1 int says whether the id follows. For example, a null id leaves just 0
            // after the string, while a present id leaves 1 followed by the id's fields.
            if (messageId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                messageId.writeToParcel(out, flags)
            }
        }

        override fun toString() = "Copy(copyText=$copyText, messageId=$messageId)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<CopyItem> = CopyCreator()
        }
    }

    /**
     * Spark action carrying the Viewable that the likes title refers to; it is parcelled like the
     * other Viewable entries.
     */
    data class ViewLikesItem(val viewable: Viewable?): SparkAction {
        override val title: String = LocalizedStrings.getSparkMoreActionSheetViewLikes()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getChatLikeSelectedIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "ViewLikes(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ViewLikesItem> = ViewLikesCreator()
        }
    }

    /**
     * The only SheetItemMarker implementation, so a when over SheetItemMarker has a single branch.
     */
    data class BroadcastReportMessageItem(val viewable: BroadcastMessageItem?): SheetItemMarker {
        override val title: String = LocalizedStrings.getReportMessageButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getReportIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(viewable, flags)
        }

        override fun toString() = "BroadcastReportMessage(viewable=$viewable)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BroadcastReportMessageItem> = BroadcastReportMessageCreator()
        }
    }

    /**
     * Carries the whole chat message view model rather than an id, and writes it inline behind a
     * presence int, as CopyItem does with its id.
     */
    data class ChatReportMessageItem(val chatMessage: ChatMessageItemViewModel?): MessageAction {

        override val title: String = LocalizedStrings.getReportMessageButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.POSITIVE

        override val icon: Drawable = IconDrawables.getReportIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // For example, a null chatMessage writes a single 0, and ChatReportMessageCreator
            // reads 0 and yields null. A present message writes 1 followed by the view model's own
            // fields.
            if (chatMessage == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                chatMessage.writeToParcel(out, flags)
            }
        }

        override fun toString() = "ChatReportMessage(chatMessage=$chatMessage)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ChatReportMessageItem> = ChatReportMessageCreator()
        }
    }

    /**
     * Same parcel layout as ChatReportMessageItem, but with the generic delete title and the
     * NEGATIVE style.
     */
    data class ChatDeleteItem(val chatMessage: ChatMessageItemViewModel?): MessageAction {
        override val title: String = LocalizedStrings.getDeleteButtonTitle()

        override val style: ActionStyle
            get() = ActionStyle.NEGATIVE

        override val icon: Drawable = IconDrawables.getDeleteIcon()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Presence int first, so ChatDeleteCreator knows whether to call
            // ChatMessageItemViewModel.CREATOR.
            if (chatMessage == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                chatMessage.writeToParcel(out, flags)
            }
        }

        override fun toString() = "ChatDelete(chatMessage=$chatMessage)"

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ChatDeleteItem> = ChatDeleteCreator()
        }
    }

    /**
     * Style which may be used to alter the appearance of
     * the item in the sheet UI.
     */
    enum class ActionStyle {
        POSITIVE,
        /**
         * Used only by NewSparkCancelDeleteItem and ChatDeleteItem; every other entry returns
         * POSITIVE.
         */
        NEGATIVE
    }

    /**
     * Creators for singletons read the placeholder int to move the parcel past it, then return the
     * existing object instead of building a new one.
     */
    class CameraCreator: Parcelable.Creator<CameraItem> {
        override fun createFromParcel(parcel: Parcel): CameraItem {
            parcel.readInt()
            return CameraItem
        }
        /**
         * Parcel calls this when it reads an array of entries; slots start null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int) = arrayOfNulls<CameraItem>(size)
    }

    class PhotoLibraryCreator: Parcelable.Creator<PhotoLibraryItem> {
        override fun createFromParcel(parcel: Parcel): PhotoLibraryItem {
            parcel.readInt()
            return PhotoLibraryItem
        }
        override fun newArray(size: Int) = arrayOfNulls<PhotoLibraryItem>(size)
    }

    class ViewableDeleteCreator: Parcelable.Creator<ViewableDeleteItem> {
        /**
         * The class loader of ViewableDeleteItem is handed to readParcelable to resolve the
         * viewable's class by its written name. If that loader cannot find the concrete Viewable
         * class, Parcel throws instead of returning an item.
         */
        override fun createFromParcel(parcel: Parcel) =
            ViewableDeleteItem(
                parcel.readParcelable(ViewableDeleteItem::class.java.classLoader)
            )
        override fun newArray(size: Int) = arrayOfNulls<ViewableDeleteItem>(size)
    }

    class NewSparkCancelClearCreator: Parcelable.Creator<NewSparkCancelClearItem> {
        override fun createFromParcel(parcel: Parcel): NewSparkCancelClearItem {
            parcel.readInt()
            return NewSparkCancelClearItem
        }
        override fun newArray(size: Int) = arrayOfNulls<NewSparkCancelClearItem>(size)
    }

    class NewSparkCancelDeleteCreator: Parcelable.Creator<NewSparkCancelDeleteItem> {
        override fun createFromParcel(parcel: Parcel): NewSparkCancelDeleteItem {
            parcel.readInt()
            return NewSparkCancelDeleteItem
        }
        override fun newArray(size: Int) = arrayOfNulls<NewSparkCancelDeleteItem>(size)
    }

    class ViewableMarkPrivateCreator: Parcelable.Creator<ViewableMarkPrivateItem> {
        /**
         * Single readParcelable, mirroring the single writeParcelable in ViewableMarkPrivateItem.
         */
        override fun createFromParcel(parcel: Parcel) =
            ViewableMarkPrivateItem(
                parcel.readParcelable(ViewableMarkPrivateItem::class.java.classLoader)
            )
        override fun newArray(size: Int) = arrayOfNulls<ViewableMarkPrivateItem>(size)
    }

    class ViewableMarkPublicCreator: Parcelable.Creator<ViewableMarkPublicItem> {
        override fun createFromParcel(parcel: Parcel) =
            ViewableMarkPublicItem(
                parcel.readParcelable(ViewableMarkPublicItem::class.java.classLoader)
            )
        override fun newArray(size: Int) = arrayOfNulls<ViewableMarkPublicItem>(size)
    }

    class ViewableReportMessageCreator: Parcelable.Creator<ViewableReportMessageItem> {
        override fun createFromParcel(parcel: Parcel) =
            ViewableReportMessageItem(
               parcel.readParcelable(ViewableReportMessageItem::class.java.classLoader)
            )
        override fun newArray(size: Int) = arrayOfNulls<ViewableReportMessageItem>(size)
    }

    class MyCheersViewableReportMessageCreator : Parcelable.Creator<MyCheersViewableReportMessageItem> {
        /**
         * Resolves an Item, the same type the mark entries use, because this entry belongs to
         * PrivacyAction.
         */
        override fun createFromParcel(parcel: Parcel) =
            MyCheersViewableReportMessageItem(
                parcel.readParcelable(MyCheersViewableReportMessageItem::class.java.classLoader)
            )
        override fun newArray(size: Int) = arrayOfNulls<MyCheersViewableReportMessageItem>(size)
    }

    class SparkReportMessageCreator: Parcelable.Creator<SparkReportMessageItem> {
        override fun createFromParcel(parcel: Parcel) =
            SparkReportMessageItem(
                parcel.readParcelable(SparkReportMessageItem::class.java.classLoader)
            )

        override fun newArray(size: Int) = arrayOfNulls<SparkReportMessageItem>(size)
    }

    class CopyCreator: Parcelable.Creator<CopyItem> {
        /**
         * Reads copyText first, then the presence int. takeIf turns 0 into null, so let is skipped
         * and the elvis branch yields null. Any non-zero value makes ChatMessageId.CREATOR read
         * the id's fields from the current position.
         */
        override fun createFromParcel(parcel: Parcel) =
            CopyItem(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    ChatMessageId.CREATOR.createFromParcel(parcel)
                } ?: let {
                    return@let null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<CopyItem>(size)
    }

    class ViewLikesCreator: Parcelable.Creator<ViewLikesItem> {
        override fun createFromParcel(parcel: Parcel) =
            ViewLikesItem(
                parcel.readParcelable(ViewLikesItem::class.java.classLoader)
            )

        override fun newArray(size: Int) = arrayOfNulls<ViewLikesItem>(size)
    }
    class BroadcastReportMessageCreator: Parcelable.Creator<BroadcastReportMessageItem> {
        override fun createFromParcel(parcel: Parcel) =
            BroadcastReportMessageItem(
                parcel.readParcelable(BroadcastReportMessageItem::class.java.classLoader)
            )
        override fun newArray(size: Int) = arrayOfNulls<BroadcastReportMessageItem>(size)
    }

    class ChatReportMessageCreator: Parcelable.Creator<ChatReportMessageItem> {
        override fun createFromParcel(parcel: Parcel) =
            ChatReportMessageItem(
                parcel.readInt().takeIf { it != 0 }?.let {
                    ChatMessageItemViewModel.CREATOR.createFromParcel(parcel)
                } ?: let {
                    null
                }
            )
        override fun newArray(size: Int) = arrayOfNulls<ChatReportMessageItem>(size)
    }
    class ChatDeleteCreator: Parcelable.Creator<ChatDeleteItem> {
        /**
         * Mirrors ChatReportMessageCreator because ChatDeleteItem writes the same flag-then-model
         * layout.
         */
        override fun createFromParcel(parcel: Parcel) =
            ChatDeleteItem(
                parcel.readInt().takeIf { it != 0 }?.let {
                    ChatMessageItemViewModel.CREATOR.createFromParcel(parcel)
                } ?: let {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<ChatDeleteItem>(size)
    }

    class ChatAddParticipantsCreator: Parcelable.Creator<ChatAddParticipantsItem> {
        override fun createFromParcel(parcel: Parcel): ChatAddParticipantsItem {
            // Consumes the single int written by ChatAddParticipantsItem and returns the same
            // singleton.
            parcel.readInt()
            return ChatAddParticipantsItem
        }
        /**
         * The explicit Array return type matches what the other creators get by inference.
         */
        override fun newArray(size: Int): Array<ChatAddParticipantsItem?> = arrayOfNulls(size)
    }

    class ChatParticipantsCreator: Parcelable.Creator<ChatParticipantsItem> {
        override fun createFromParcel(parcel: Parcel): ChatParticipantsItem {
            parcel.readInt()
            return ChatParticipantsItem
        }
        override fun newArray(size: Int): Array<ChatParticipantsItem?> = arrayOfNulls(size)
    }

    class ChatEditCreator: Parcelable.Creator<ChatEditItem> {
        override fun createFromParcel(parcel: Parcel): ChatEditItem {
            parcel.readInt()
            return ChatEditItem
        }
        override fun newArray(size: Int): Array<ChatEditItem?> = arrayOfNulls(size)
    }

    class ChatLeaveCreator: Parcelable.Creator<ChatLeaveItem> {
        override fun createFromParcel(parcel: Parcel): ChatLeaveItem {
            // Discarding the int keeps the parcel position aligned with
            // ChatLeaveItem.writeToParcel, which wrote exactly one int.
            parcel.readInt()
            return ChatLeaveItem
        }
        override fun newArray(size: Int): Array<ChatLeaveItem?> = arrayOfNulls(size)
    }
}
