/*
 * Holds one chat thread's loaded state and turns it into the rows a list shows: messages first,
 * then a loading row while older history is still arriving, or else an empty-state row.
 */
package com.elmemex.chat.thread

import unnamed.ChatThreadId
import unnamed.ChatType
import unnamed.EmptyListViewModel
import unnamed.LoadingProgressViewModel
import unnamed.Timed
import unnamed.ViewItem

data class ChatThreadData(
    val threadId: ChatThreadId,
    val threadTitle: String?,
    val threadType: ChatType,
    val messageItems: List<Timed>,
    val isFinishedLoadingAllMessages: Boolean
) {

    val messageCount: Int
        get() = messageItems.size

    fun buildListItems(): List<ViewItem> {
        val output = mutableListOf<ViewItem>()

        output.addAll(messageItems)

        if (false == isFinishedLoadingAllMessages) {
            output.add(LoadingProgressViewModel())
        }

        // Reached only when there are no messages and all history is loaded; createEmpty data sets
        // the flag false, so it yields just the loading row.
        if (output.isEmpty()) {
            output.add(EmptyListViewModel.createChatThread())
        }

        return output
    }

    companion object {

        fun createEmpty(threadId: ChatThreadId): ChatThreadData {
            return ChatThreadData(
                threadId = threadId,
                threadTitle = null,
                threadType = ChatType.UNKNOWN,
                messageItems = emptyList(),
                isFinishedLoadingAllMessages = false
            )
        }
    }
}
