package unnamed

/** What the chat list shows: its rows (section titles, threads, the instruction, the empty state). */
data class ChatListViewModel(val items: List<ViewItem>)

/** The name the chat list screen gives the same model. */
typealias ChatListState = ChatListViewModel
