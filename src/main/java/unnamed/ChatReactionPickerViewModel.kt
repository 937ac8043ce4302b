/*
 * A parcelable model for the reaction picker that exposes only the default reactions present among
 * its items, in the fixed default order.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatReactionPickerViewModel(val reactionPickerItems: List<ReactionPickerItem>) : Parcelable {

    val orderedItems: List<ReactionPickerItem> by lazy {
        // associateBy keeps the last item for each reaction, so duplicates collapse. Items whose
        // reaction is not a default one are dropped, and the lazy result is computed once, on
        // first access.
        val uniqueItems = reactionPickerItems.associateBy { it.reaction() }
        DEFAULT_REACTIONS.mapNotNull { uniqueItems[it] }
    }

    /** The picker sheet's spelling of [isEmpty]. */
    val isEmpty: Boolean
        /**
         * JvmName keeps this getter from clashing with the isEmpty() function on the JVM.
         */
        @JvmName("isEmptyValue") get() = isEmpty()

    fun isEmpty(): Boolean {
        return orderedItems.isEmpty()
    }

    fun hasItems(): Boolean {
        return !isEmpty()
    }

    companion object {
        private val DEFAULT_REACTIONS = listOf(
            ChatRowData.SMILE,
            ChatRowData.SAD,
            ChatRowData.LAUGH,
            ChatRowData.CELEBRATE,
            ChatRowData.WHITE_CHECK_MARK,
        )
    }
}

/** The name the picker gives the same model. */
typealias ReactionPickerViewModel = ChatReactionPickerViewModel
