/*
 * Holds one group row: its step id, group id, title and selection flag, built from
 * RegistrationGroup values with selection turned off. For list diffing, a row's identity is its
 * step and group id pair, while content equality compares all four fields, so flipping the
 * selection updates the row in place. The item also round-trips through a Parcel, with its fields
 * in a fixed order.
 */
package com.elmemex.ulr.selection

import android.os.Parcel
import android.os.Parcelable
import unnamed.DiffItem
import unnamed.RegistrationGroup

/**
 * RecyclerView view model for a group.
 */
data class GroupSelectionItem(
    val stepId: String,  // RegistrationGroup.regStepId
    val resultId: String,  // RegistrationGroup.groupId
    val title: String,  // RegistrationGroup.groupName
    val selected: Boolean = false
) : DiffItem, Parcelable {

    companion object FACTORY {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupSelectionItem> = ParcelCreator()

        /**
         * Selection always starts false, and callers apply it later with copy.
         */
        fun fromRegistrationGroup(group: RegistrationGroup): GroupSelectionItem {
            return GroupSelectionItem(
                stepId = group.regStepId, resultId = group.groupId, title = group.groupName, selected = false
            )
        }

        fun fromRegistrationGroups(registrationGroups: List<RegistrationGroup>): List<GroupSelectionItem> {
            return registrationGroups.map {
                fromRegistrationGroup(it)
            }
        }

        /**
         * Plain alias of fromRegistrationGroups; an empty list gives an empty list.
         */
        fun createList(registrationGroups: List<RegistrationGroup>) = fromRegistrationGroups(registrationGroups)
    }

    /**
     * Java callers see this method as isSelectedNow().
     */
    @JvmName("isSelectedNow") fun isSelected() = selected

    /**
     * Returns a new item with only the selection flag changed.
     */
    fun copy(isSelected: Boolean) = copy(selected = isSelected)

    /**
     * The title is ignored, so a group that is renamed but keeps the same ids is still treated as
     * the same row.
     */
    override fun isSameItem(other: Any?): Boolean {
        return other is GroupSelectionItem && other.stepId == this.stepId && other.resultId == this.resultId
    }

    override fun isSameContent(other: Any?): Boolean {
        return other is GroupSelectionItem && other == this
    }

    // Matches the default view type of GroupSelectionDelegate.
    override fun viewType() = 20210623

    class ParcelCreator : Parcelable.Creator<GroupSelectionItem> {
        override fun createFromParcel(parcel: Parcel): GroupSelectionItem {
            // Reads the fields in the order writeToParcel writes them, three strings and then an
            // int; a null string throws from the !!.
            return GroupSelectionItem(stepId = parcel.readString()!!,
                resultId = parcel.readString()!!,
                title = parcel.readString()!!,
                selected = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<GroupSelectionItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(stepId)
            writeString(resultId)
            writeString(title)
            // Stores the flag as 1 or 0, and createFromParcel reads any nonzero value back as
            // true.
            writeInt(if (selected) 1 else 0)
        }
    }

    override fun toString(): String {
        return "GroupSelectionItemViewModel(stepId=$stepId, resultId=$resultId, title=$title, isSelected=$selected)"
    }
}
