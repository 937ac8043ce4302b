package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A reaction the picker offers, and whether the current user has already given it. */
@Parcelize
data class ReactionPickerItem(val reaction: ChatRowData, val isSelected: Boolean) : Parcelable {
    fun reaction(): ChatRowData = reaction
}
