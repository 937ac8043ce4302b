package unnamed

/**
 * The new chat's create panel for the colleagues picked: the group's name field (for a group,
 * hinted with its default name) and whether the chat can be made.
 */
data class ChatSelectionState(
    val displayTitle: String,
    val isGroupCreateEnabled: Boolean,
    val isDirectCreateEnabled: Boolean
) {
    val isChatNameVisible: Boolean get() = isGroupCreateEnabled
    val chatNameHint: String get() = displayTitle
    val isCreateEnabled: Boolean get() = isGroupCreateEnabled || isDirectCreateEnabled
}

/** The name the create panel gives the same state. */
typealias CreateChatDialogViewModel = ChatSelectionState
