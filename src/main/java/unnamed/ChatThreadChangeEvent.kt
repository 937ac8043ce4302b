package unnamed

/** How the current user's set of chat threads changed for one thread. */
enum class ChatThreadChangeEvent {
    ADDED,
    REMOVED,
    ARCHIVED
}

/** The name the repository gives the same changes. */
typealias ThreadChangeType = ChatThreadChangeEvent
