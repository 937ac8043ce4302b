package com.elmemex.taskmanagement

import android.graphics.drawable.Drawable
import unnamed.IconDrawables
import unnamed.LocalizedStrings

sealed class ToggleOption {

    abstract val isEnabled: Boolean
    abstract val icon: Drawable

    // Custom group chat
    object CustomGroupChatOption : ToggleOption() {
        override val isEnabled: Boolean = true
        /**
         * The icon is fetched on every read, while Selected keeps the drawable it was created
         * with.
         */
        override val icon: Drawable
            get() = IconDrawables.getCustomGroupChatIcon()
    }

    // Selected
    data class Selected(val text: String, override val isEnabled: Boolean, override val icon: Drawable) : ToggleOption()

    /** The assignment as the edit form shows it: nobody in particular, or a count of users. */
    object Assigned {
        fun none(isEditable: Boolean) = createDefault(isPinned = isEditable)

        fun users(count: Int, isEditable: Boolean) = createWithText(peerCount = count, isPinned = isEditable)
    }

    // Factory
    companion object {
        /**
         * The option is enabled only when pinned.
         */
        fun createDefault(isPinned: Boolean): ToggleOption = Selected(
            text = LocalizedStrings.getTasksAssignToAllSelectionLabel(),
            isEnabled = isPinned,
            icon = IconDrawables.getCustomGroupChatIcon()
        )

        /**
         * The label is built from peerCount, so it is fixed when the option is created.
         */
        fun createWithText(peerCount: Int, isPinned: Boolean): ToggleOption = Selected(
            text = LocalizedStrings.getTasksIndividualsSelectionLabel(peerCount),
            isEnabled = isPinned,
            icon = IconDrawables.getTasksAssignToIndividualsIcon()
        )

        /** The everyone/unassigned option as the create form shows it. */
        fun forUnassigned(isEditable: Boolean) = createDefault(isPinned = isEditable)

        /** The chosen individuals, counted, as the create form shows them. */
        fun forIndividuals(quantity: Int, isEditable: Boolean) = createWithText(peerCount = quantity, isPinned = isEditable)
    }
}
