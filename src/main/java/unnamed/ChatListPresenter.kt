package unnamed

/**
 * Builds the chat list from [ChatRepository]'s state: the current user's group threads, then their
 * direct threads, each section under its title and newest first, with the last message, its time
 * and whether it is unread. A direct thread whose partner is not known yet shows a placeholder and
 * asks the view to have the partner loaded; a blocked partner shows as the placeholder name. With no direct threads, a user who may start one gets
 * the instruction row; with nothing at all, the empty state.
 */
class ChatListPresenter(
    private val canCompose: Boolean,
    private val hasContacts: Boolean,
    private val hasChats: Boolean,
    private val userPreferences: UserPreferences
) : ChatEventListener {

    interface View {
        fun renderState(viewModel: ChatListState)
        fun unknownDirectChatUser(threadId: ChatThreadId, userId: ChatUserId)
    }

    private var view: View? = null

    fun attachView(view: View) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    private fun render(state: ChatState?) {
        state ?: return
        val view = view ?: return
        val groups = (state.getThreadsOfType(ChatType.GROUP) + state.getThreadsOfType(ChatType.CUSTOM_GROUP))
            .map { groupRow(it, state) }
        val directs = state.getThreadsOfType(ChatType.DIRECT).map { directRow(it.threadId, state, view) }
        val items = mutableListOf<ViewItem>()
        if (groups.isNotEmpty()) {
            items += ChatListHeaderItem(LocalizedStrings.getChatHeaderGroup())
            items += groups.sortedByDescending { it.lastMessageDate }
        }
        if (directs.isNotEmpty()) {
            items += ChatListHeaderItem(LocalizedStrings.getChatHeaderPersonal())
            items += directs.sortedByDescending { it.lastMessageDate }
        } else if (canCompose && (hasContacts || hasChats)) {
            items += ChatListInstructionItemViewModel.create()
        }
        if (items.isEmpty()) items += EmptyListViewModel.createChatThreads()
        view.renderState(ChatListState(items))
    }

    private fun groupRow(thread: ChatThreadDetail, state: ChatState): ChatListItemViewModel {
        val newest = state.newestThreadMessages[thread.threadId]
        return ChatListItemViewModel.createCustomGroupChat(
            thread.threadId, thread.name.orEmpty(), lastMessage(newest), newest?.timestamp,
            state.getReadStatus(newest) == ReadStatus.UNREAD
        )
    }

    private fun directRow(threadId: ChatThreadId, state: ChatState, view: View): ChatListItemViewModel {
        val newest = state.newestThreadMessages[threadId]
        val isUnread = state.getReadStatus(newest) == ReadStatus.UNREAD
        val partnerId = state.getDirectThreadPartner(threadId)
        val partner = state.getUserMetaDataForThread(threadId)
        if (partnerId == null || partner == null) {
            partnerId?.let { view.unknownDirectChatUser(threadId, it) }
            return ChatListItemViewModel.createPlaceholder(
                threadId, LocalizedStrings.getLoadingTitle(), lastMessage(newest), newest?.timestamp, isUnread
            )
        }
        // As in the thread, a blocked partner is shown by the placeholder name.
        val name = if (partner.nudgeUserId?.let { userPreferences.isBlocked(it) } == true)
            LocalizedStrings.getBlockedUserPlaceholderName() else partner.name
        return ChatListItemViewModel.createForUser(
            threadId, name, lastMessage(newest), newest?.timestamp, partnerId, partner.nudgeUserId,
            partner.photoUrl, isUnread
        )
    }

    /** The text of the thread's newest message as the list shows it; null when there is none. */
    private fun lastMessage(message: ChatMessage?): String? = when (message) {
        null -> null
        is ChatTextMessage -> if (message.isArchived) LocalizedStrings.getChatDeletedMessage() else message.payload
        is ChatImageMessage -> LocalizedStrings.getChatThreadImageLastMessage()
        is ChatUserJoinedMessage -> LocalizedStrings.getChatMessageUserJoined(message.target.name)
        is ChatUserLeftMessage -> LocalizedStrings.getChatMessageUserLeft(message.target.name)
    }

    override fun onChatStateChanged(chatEventData: ChatState) = render(chatEventData)
    override fun onThreadUpdated(threadId: ChatThreadId, chatEventData: ChatState) = render(chatEventData)
    override fun onUserThreadsChanged(userId: ChatUserId, userThreadIds: Set<ChatThreadId>, chatEventData: ChatState) = render(chatEventData)
    override fun onThreadChanged(threadId: ChatThreadId?, chatEventData: ChatState?) = render(chatEventData)
    override fun onThreadChangeEvent(chatEventData: ChatState, threadId: ChatThreadId, threadChangeEvent: ChatThreadChangeEvent) = render(chatEventData)
    override fun onThreadUserChanged(threadId: ChatThreadId, userId: ChatUserId, chatEventData: ChatState) = render(chatEventData)
    override fun onThreadMessageChanged(threadId: ChatThreadId, chatEventData: ChatState) = render(chatEventData)
    override fun onThreadMessageDeleted(threadId: ChatThreadId, chatEventData: ChatState) = render(chatEventData)
    override fun listenerId(): String = "chat_list_presenter"
}
