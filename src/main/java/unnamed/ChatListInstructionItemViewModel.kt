/*
 * A list row holding the localized title and message of the direct-chat instructions, compared by
 * value when diffing, under view type 888.
 */
package unnamed

data class ChatListInstructionItemViewModel(val title: String, val content: String) : DiffItem {

    companion object Factory {
        fun create() = ChatListInstructionItemViewModel(
                LocalizedStrings.getChatDirectChatInstructionTitle(),
                LocalizedStrings.getChatDirectChatInstructionMessage())
    }

    /**
     * Identity falls back to value equality, so two rows with equal text count as the same item.
     */
    override fun isSameItem(item: Any?): Boolean = isContentSame(item)

    override fun isContentSame(item: Any?): Boolean = item is ChatListInstructionItemViewModel && item == this

    override val viewType get(): Int = 888
}
