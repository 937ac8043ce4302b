/*
 * Wraps a TaskUser as a selectable list row that can be diffed and parcelled. Identity rests on
 * the user id alone: equals, hashCode and isSameItem all compare userId, while hasSameContents
 * compares every field. Toggling isSelected therefore keeps the same row but changes its contents.
 * The Factory copies a TaskUser with isSelected false, and the Creator reads back what
 * writeToParcel wrote.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

data class TaskUserSelectionItemViewModel(
    val userId: Int,
    val firstName: String,
    val lastName: String,
    val profileImage: ImageSource2,
    val isSelected: Boolean = false
) : DiffItem, Parcelable {

    /**
     * Unlike TaskUser.fullName, this is not trimmed, so an empty lastName leaves a trailing space,
     * as in "Ann ".
     */
    val fullName: String
        get() = "$firstName $lastName"

    class Factory {
        fun fromTaskUser(user: TaskUser): TaskUserSelectionItemViewModel {
            return TaskUserSelectionItemViewModel(
                userId = user.id,
                firstName = user.firstName,
                lastName = user.lastName,
                profileImage = ImageSource2.fromUrl(user.profilePhotoUrl)
            )
        }
    }

    companion object {
        val factory: Factory = Factory()

        /**
         * fromTaskUser and from both go through the one shared factory.
         */
        fun fromTaskUser(user: TaskUser) = factory.fromTaskUser(user)

        fun from(user: TaskUser) = fromTaskUser(user)

        @JvmField
        val CREATOR = TaskUserSelectionItemCreator()
    }

    //region: DiffItem

    override val viewType get(): Int {
        return 7832645
    }

    override fun isSameItem(other: Any?): Boolean {
        return other == this
    }

    override fun hasSameContents(other: Any?): Boolean {
        // Example: two items for user 5 that differ only in isSelected are the same item but do
        // not have the same contents.
        if (other !is TaskUserSelectionItemViewModel) {
            return false
        }
        return other.userId == userId &&
            other.firstName == firstName &&
            other.lastName == lastName &&
            other.profileImage == profileImage &&
            other.isSelected == isSelected
    }

    // Items are equal when they refer to the same user.
    override fun equals(other: Any?): Boolean {
        return other is TaskUserSelectionItemViewModel && other.userId == userId
    }

    /**
     * These overrides replace the data-class equality, so a copy() with a new selection still
     * equals the original.
     */
    override fun hashCode(): Int = Objects.hash(userId)

    //endregion: DiffItem

    //region: Parcelable

    class TaskUserSelectionItemCreator : Parcelable.Creator<TaskUserSelectionItemViewModel> {
        override fun createFromParcel(source: Parcel): TaskUserSelectionItemViewModel {
            // The boolean is read back from an int written as 1 or 0, and a null image fails the
            // !! check.
            return TaskUserSelectionItemViewModel(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readParcelable<ImageSource2>(TaskUserSelectionItemViewModel::class.java.classLoader)!!,
                    source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TaskUserSelectionItemViewModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(userId)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeParcelable(profileImage, flags)
        out.writeInt(if (isSelected) 1 else 0)
    }

    //endregion: Parcelable
}

typealias TaskUserSelectionItem = TaskUserSelectionItemViewModel
